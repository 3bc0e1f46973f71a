/*
 * Holds one item's file list as a flow. setFiles replaces the list wholesale, local adds and
 * deletes patch it, and socket events for file create, delete and update are applied to it.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.file.FileResp
import com.valvivik.android.data.ws.events.model.BoardItemFileCreate
import com.valvivik.android.data.ws.events.model.BoardItemFileDelete
import com.valvivik.android.data.ws.events.model.BoardItemFileUpdate
import kotlinx.coroutines.flow.Flow

interface FilesDataSource {
    val filesItemId: Long
    val allFiles: Flow<Resource<List<FileResp>>>
    fun setFiles(itemId: Long, listOfFiles: Resource<List<FileResp>>)
    fun wsBoardItemFileCreate(itemFileCreate: BoardItemFileCreate)
    fun wsBoardItemFileDelete(itemFileDelete: BoardItemFileDelete)
    fun wsBoardItemFileUpdate(itemFileUpdate: BoardItemFileUpdate)
    fun addFile(data: FileResp)
    fun deleteFile(commentId: Long)
}
