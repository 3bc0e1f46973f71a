/*
 * Lists one item's files, newest first, each joined with its uploader's details, and deletes files
 * on request. The ids come from the fragment's arguments through the SavedStateHandle. init
 * subscribes to the shared files and users flows before the first refresh, so the refresh's
 * results are seen. refresh() and deleteFile() only trigger repository work and record errors; the
 * list itself arrives through the subscribed flows. Loading and error state are exposed as
 * separate flows, and the screen clears an error with resetError() after showing it.
 */
package com.valvivik.android.ui.task.files

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.file.FileResp
import com.valvivik.android.data.model.file.FileRespWithUsers
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.repository.FilesRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.DateFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The files of one item, newest first, with their uploaders; deletes a file on request.
 */
class FilesViewModel @Inject constructor(
    private val filesRepository: FilesRepository,
    private val usersRepository: UsersRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    val spaceId: Long = savedStateHandle.get<Long>("spaceId")!!
    val boardId: Long = savedStateHandle.get<Long>("boardId")!!
    val itemId: Long = savedStateHandle.get<Long>("itemId")!!

    /**
     * The file a link points to, -1 when none.
     */
    val deepLinkedFileId: Long = savedStateHandle.get<Long>("fileId") ?: -1L

    /**
     * Null until the first load ends.
     */
    private val _filesFlow = MutableStateFlow<List<FileRespWithUsers>?>(null)
    val filesFlow = _filesFlow.asStateFlow()

    /**
     * Starts true, so the screen shows its loader until the first result arrives.
     */
    private val _loadingFlow = MutableStateFlow(true)
    val loadingFlow = _loadingFlow.asStateFlow()

    private val _errorFlow = MutableStateFlow<ErrorType?>(null)
    val errorFlow = _errorFlow.asStateFlow()

    init {
        viewModelScope.launch {
            // Either flow changing rebuilds the list, so a later users update fills in uploader
            // names without reloading the files.
            combine(filesRepository.getFilesFlow(), usersRepository.getAllUsersFlow()) { files, users ->
                // The cached list may still belong to another item.
                if (filesRepository.getFilesItemId() != itemId) return@combine
                // Loading and Error change only the loading flag; the last successful list stays
                // in place.
                when (files) {
                    is Resource.Loading -> _loadingFlow.value = true
                    is Resource.Error -> _loadingFlow.value = false
                    is Resource.Success -> {
                        _loadingFlow.value = false
                        // Files are sorted by createdAt, newest first, before each is joined with
                        // its uploader; a missing list or user list counts as empty.
                        _filesFlow.value = files.data.orEmpty()
                            .sortedByDescending { it.createdAt }
                            .map { withUser(it, users.data.orEmpty()) }
                    }
                }
            }.launchIn(this)
            // Runs after the collector is launched, so the results of this first load reach it.
            refresh()
        }
    }

    private fun withUser(file: FileResp, users: List<User>): FileRespWithUsers {
        // An uploader missing from the users list leaves every user field of the row null.
        val user = users.firstOrNull { it.id == file.createdById }
        return FileRespWithUsers(
            id = file.id,
            name = file.name,
            fileType = file.fileType,
            urls = file.urls,
            uploadedById = file.createdById,
            uploadedByName = user?.name,
            photoBackgroundColor = user?.photoBackgroundColor,
            photoUrls = user?.photoUrls,
            userStatus = user?.status,
            isUserDeleted = user?.deleted,
            createdAt = file.createdAt,
            createdAtRelative = DateFormatter.getFromNowTimeString(file.createdAt),
        )
    }

    fun refresh() {
        viewModelScope.launch {
            // Users are loaded before files, so uploader names can be resolved; a users failure is
            // not reported.
            usersRepository.getAllUsers()
            val result = filesRepository.getItemFiles(spaceId, boardId, itemId)
            // Only a files failure is published as an error.
            if (result is Resource.Error) _errorFlow.value = result.errorType
        }
    }

    fun deleteFile(fileId: Long) {
        viewModelScope.launch {
            filesRepository.deleteFile(spaceId, boardId, itemId, fileId).onEach { resource ->
                _loadingFlow.value = resource is Resource.Loading
                if (resource is Resource.Error) _errorFlow.value = resource.errorType
            }.launchIn(this)
        }
    }

    fun resetError() {
        // Setting null lets the next error be recognised as new.
        _errorFlow.update { null }
    }
}
