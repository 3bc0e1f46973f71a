/*
 * Keeps the files of one item in FilesDataSource, tagged with that item's id, and fills that list
 * from API calls and websocket events. A load replaces the list. An upload or a delete changes it
 * only when the call succeeds. An upload for a different item leaves the list alone.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.FilesDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.file.FileResp
import com.valvivik.android.data.ws.events.model.BoardItemFileCreate
import com.valvivik.android.data.ws.events.model.BoardItemFileDelete
import com.valvivik.android.data.ws.events.model.BoardItemFileUpdate
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody

class FilesRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val filesLocalDataSource: FilesDataSource
) : BaseDataSource() {

    /**
     * Uploads one file for FileUploadWorker. The uploaded file joins the cached list only when
     * that list belongs to the same item.
     */
    suspend fun uploadFileWithWorker(
        spaceId: Long,
        boardId: Long,
        itemId: Long,
        file: MultipartBody.Part
    ): Resource<FileResp> {
        val result = doApiBackgroundWork { apiInterface.uploadFile(spaceId, boardId, itemId, file) }
        // The item ids are compared so that an upload finishing for an item no longer shown stays
        // out of the list. For example, if the cached list belongs to item 7, an upload for item 9
        // leaves it unchanged.
        if (result is Resource.Success && result.data != null && filesLocalDataSource.filesItemId == itemId) {
            filesLocalDataSource.addFile(result.data)
        }
        return result
    }

    /**
     * Observe this for the cached list; getItemFiles sets it to Loading and then to the result.
     */
    fun getFilesFlow(): Flow<Resource<List<FileResp>>> = filesLocalDataSource.allFiles

    /**
     * Returns the id of the item the cached list belongs to.
     */
    fun getFilesItemId(): Long = filesLocalDataSource.filesItemId

    /**
     * Loads the item's files into the cached list, which then belongs to that item.
     */
    suspend fun getItemFiles(spaceId: Long, boardId: Long, itemId: Long): Resource<List<FileResp>> {
        // Another item's files are not shown while this item's load.
        if (filesLocalDataSource.filesItemId != itemId) filesLocalDataSource.setFiles(itemId, Resource.Loading())
        val result = doApiBackgroundWork { apiInterface.getItemFiles(spaceId, boardId, itemId) }
        // The result is stored even when it is an error, so observers see the failure for this
        // item.
        filesLocalDataSource.setFiles(itemId, result)
        return result
    }

    suspend fun deleteFile(spaceId: Long, boardId: Long, itemId: Long, fileId: Long): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        val result = doApiBackgroundWork { apiInterface.deleteFile(spaceId, boardId, itemId, fileId) }
        // A failed delete keeps the file in the list.
        if (result is Resource.Success) filesLocalDataSource.deleteFile(fileId)
        emit(result)
    }

    /**
     * Websocket file events are passed to the data source unchanged.
     */
    fun wsBoardItemFileCreate(itemFileCreate: BoardItemFileCreate) =
        filesLocalDataSource.wsBoardItemFileCreate(itemFileCreate)

    fun wsBoardItemFileDelete(itemFileDelete: BoardItemFileDelete) =
        filesLocalDataSource.wsBoardItemFileDelete(itemFileDelete)

    fun wsBoardItemFileUpdate(itemFileUpdate: BoardItemFileUpdate) =
        filesLocalDataSource.wsBoardItemFileUpdate(itemFileUpdate)
}
