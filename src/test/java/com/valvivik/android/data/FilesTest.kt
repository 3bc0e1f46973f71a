/*
 * Uploads a text file to an item through the files repository, then checks it through the raw API.
 * The file must be listed with its name and type, downloadable from its original URL, and gone
 * after it is deleted.
 */
package com.valvivik.android.data

import com.valvivik.android.data.model.item.ItemCreateReq
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FilesTest : StandInTest() {

    @Test
    fun anUploadedFileIsListedDownloadableAndDeleted() = runBlocking<Unit> {
        val board = newBoard()
        val item = items.createItem(spaceId, board.id, ItemCreateReq(board.itemGroups.first().id, "Task")).result().data!!
        // the part FileUploadWorker builds
        val part = MultipartBody.Part.createFormData("file", "notes.txt", "first draft".toRequestBody("text/plain".toMediaType()))

        val uploaded = files.uploadFileWithWorker(spaceId, board.id, item.id, part).data!!

        val listed = api.getItemFiles(spaceId, board.id, item.id).single()
        assertEquals("notes.txt", listed.name)
        assertEquals("TXT", listed.fileType)
        // A separate OkHttpClient fetches the URL exactly as the listing gives it. The body must
        // match the uploaded text, "first draft".
        val download = OkHttpClient().newCall(Request.Builder().url(listed.urls.original).build()).execute()
        assertEquals("first draft", download.body!!.string())

        api.deleteFile(spaceId, board.id, item.id, uploaded.id)
        assertTrue(api.getItemFiles(spaceId, board.id, item.id).isEmpty())
    }
}
