/*
 * Keeps one item's files in a state flow that starts as Loading. setFiles records the owning item
 * id and replaces the state. Each later edit reads the current list, builds a new list and
 * publishes it as Success. Socket handlers act only when the event's item id equals the stored
 * one. If the state holds no data, for example while still Loading, every edit is dropped.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.file.FileResp
import com.valvivik.android.data.ws.events.model.BoardItemFileCreate
import com.valvivik.android.data.ws.events.model.BoardItemFileDelete
import com.valvivik.android.data.ws.events.model.BoardItemFileUpdate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class FilesLocalDataSource : FilesDataSource {

    private val _filesFlow = MutableStateFlow<Resource<List<FileResp>>>(Resource.Loading())
    override val allFiles: Flow<Resource<List<FileResp>>> = _filesFlow

    /**
     * Stays 0 until setFiles runs, so before that only events carrying item id 0 would match.
     */
    private var itemId: Long = 0
    override val filesItemId: Long get() = itemId

    override fun setFiles(itemId: Long, listOfFiles: Resource<List<FileResp>>) {
        this.itemId = itemId
        _filesFlow.update { listOfFiles }
    }

    override fun addFile(data: FileResp) {
        // toMutableList copies the list, so the list already published is never changed in place.
        val list = _filesFlow.value.data?.toMutableList()
        list?.let {
            it.add(data)
            _filesFlow.update { Resource.Success(list) }
        }
    }

    override fun deleteFile(commentId: Long) {
        val list = _filesFlow.value.data?.filter { it.id != commentId }
        list?.let { _filesFlow.update { Resource.Success(list) } }
    }

    override fun wsBoardItemFileCreate(itemFileCreate: BoardItemFileCreate) {
        if (itemId == itemFileCreate.itemId) {
            // A file whose id is already listed is not added a second time.
            val alreadyExists = _filesFlow.value.data?.any { it.id == itemFileCreate.itemFile?.id } ?: false
            if (alreadyExists) return
            val list = _filesFlow.value.data?.toMutableList()
            // An event without a file changes nothing.
            itemFileCreate.itemFile?.let { file ->
                list?.add(file)
                _filesFlow.update { Resource.Success(list) }
            }
        }
    }

    override fun wsBoardItemFileDelete(itemFileDelete: BoardItemFileDelete) {
        if (itemId == itemFileDelete.itemId) {
            val list = _filesFlow.value.data?.filter { it.id != itemFileDelete.itemFileId }
            list?.let {
                _filesFlow.update { Resource.Success(list) }
            }
        }
    }

    override fun wsBoardItemFileUpdate(itemFileUpdate: BoardItemFileUpdate) {
        if (itemId == itemFileUpdate.itemId) {
            val list = _filesFlow.value.data?.map {
                if (it.id == itemFileUpdate.itemFileId) {
                    // Both fields are overwritten: a missing name becomes an empty string and a
                    // missing description clears the old one.
                    val name = itemFileUpdate.changedProps?.name ?: ""
                    val desc = itemFileUpdate.changedProps?.description
                    it.copy(name = name, description = desc)
                } else it
            }
            list?.let {
                _filesFlow.update { Resource.Success(list) }
            }
        }
    }
}
