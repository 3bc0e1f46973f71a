/*
 * Background WorkManager job that uploads one file. It reads space, board and item ids and a
 * content URI from its input data. It then builds a multipart part named "file", labelled with the
 * URI's file name, and sends it through the files repository. All of this runs on the injected
 * dispatcher.
 */
package com.valvivik.android.data.work

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.repository.FilesRepository
import com.valvivik.android.ui.task.files.ContentUriRequestBody
import com.valvivik.android.utils.FileUtil
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import android.net.Uri

@HiltWorker
class FileUploadWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val ioDispatcher: CoroutineDispatcher,
    private val repository: FilesRepository
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): ListenableWorker.Result = withContext(ioDispatcher) {
        val spaceId = inputData.getLong("spaceId", -1L)
        val boardId = inputData.getLong("boardId", -1L)
        val itemId = inputData.getLong("itemId", -1L)
        // Without a fileUri entry the job fails at once and nothing is uploaded.
        val uri = inputData.getString("fileUri")?.let { Uri.parse(it) } ?: return@withContext ListenableWorker.Result.failure()
        val fileName = FileUtil.getFileName(applicationContext, uri)
        // The request body is built from the app's content resolver and the URI rather than from a
        // file path.
        val requestFile = ContentUriRequestBody(applicationContext.contentResolver, uri)
        val filePart = MultipartBody.Part.createFormData("file", fileName, requestFile)

        val result = repository.uploadFileWithWorker(spaceId, boardId, itemId, filePart)
        // Only Resource.Success counts as done; any other result is reported as failure, never as
        // retry.
        if (result is Resource.Success) ListenableWorker.Result.success() else ListenableWorker.Result.failure()
    }
}
