package com.valvivik.android.data.repository

import com.valvivik.android.data.BaseDataSource
import com.valvivik.android.data.api.ApiInterface
import com.valvivik.android.data.local.SpaceDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardCreateRequest
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.board.template.Template
import com.valvivik.android.data.model.space.FolderCreateRequest
import com.valvivik.android.data.model.space.FolderResponse
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.space.SpaceExtended
import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.ws.events.model.SpaceWS
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Spaces, the space shown on the home screen and the boards outside the user's spaces. Reads are
 * served from spaceLocalDataSource when it holds data; websocket events change it in place or
 * reload from the API.
 */
class HomeRepository @Inject constructor(
    val apiInterface: ApiInterface,
    private val spaceLocalDataSource: SpaceDataSource
) : BaseDataSource() {

    // Callers read these flows both as properties and through their getters.
    @get:JvmName("localSpacesFlow") val localSpacesFlow get() = getLocalSpacesFlow()
    @get:JvmName("localOtherBoardsFlow") val localOtherBoardsFlow get() = getLocalOtherBoardsFlow()
    @get:JvmName("spaceDeletedFlow") val spaceDeletedFlow get() = getSpaceDeletedFlow()
    @get:JvmName("folderDeletedFlow") val folderDeletedFlow get() = getFolderDeletedFlow()

    fun getLocalSpacesFlow(): Flow<Resource<List<Space>>> = spaceLocalDataSource.getSpacesFlow()
    fun getLocalSpaceFlow(): Flow<Resource<SpaceExtended>> = spaceLocalDataSource.getSpaceFlow()
    fun getLocalOtherBoardsFlow(): Flow<Resource<List<BoardResponse>>> = spaceLocalDataSource.getOtherBoardsFlow()
    /**
     * This returns the same flow as getLocalOtherBoardsFlow.
     */
    fun getOtherBoardsFlow(): Flow<Resource<List<BoardResponse>>> = spaceLocalDataSource.getOtherBoardsFlow()
    fun getSpaceDeletedFlow(): Flow<Long> = spaceLocalDataSource.wsSpaceDeleted()
    fun getFolderDeletedFlow(): Flow<Long> = spaceLocalDataSource.wsFolderDeleted()

    fun clearCachedData() = spaceLocalDataSource.clearCachedData()

    /**
     * With sync false a loaded list is returned without a call. Loading, then the result, error
     * included, replace the cached list. Callers pass no user.
     */
    suspend fun getSpaces(@Suppress("UNUSED_PARAMETER") user: User? = null, sync: Boolean = false): Resource<List<Space>> {
        val localSpaces = spaceLocalDataSource.getSpaces()
        // A held list is returned as Success even if it is empty, because only null counts as not
        // loaded.
        if (!sync && localSpaces != null) return Resource.Success(localSpaces)
        // Loading goes into the cache first, so observers of the spaces flow see the reload start.
        spaceLocalDataSource.setSpaces(Resource.Loading())
        val result = doApiBackgroundWork { apiInterface.getSpaces() }
        spaceLocalDataSource.setSpaces(result)
        return result
    }

    /**
     * The loaded space is returned without a call when it is this one, unless forceUpdate is set.
     */
    suspend fun getSpace(spaceId: Long, forceUpdate: Boolean = false): Resource<SpaceExtended> {
        val localSpace = spaceLocalDataSource.getSpace()
        // The id check stops a different space from being returned after the shown space changes.
        if (!forceUpdate && localSpace != null && localSpace.id == spaceId) return Resource.Success(localSpace)
        spaceLocalDataSource.setSpace(Resource.Loading())
        val result = doApiBackgroundWork { apiInterface.getSpace(spaceId) }
        spaceLocalDataSource.setSpace(result)
        return result
    }

    suspend fun getOtherBoards(refresh: Boolean = false): Resource<List<BoardResponse>> {
        val localBoards = spaceLocalDataSource.getOtherBoards()
        // Any held list is returned unless refresh is set, and an empty list counts as held.
        if (!refresh && localBoards != null) return Resource.Success(localBoards)
        spaceLocalDataSource.setOtherBoards(Resource.Loading())
        val result = doApiBackgroundWork { apiInterface.getOtherBoards() }
        spaceLocalDataSource.setOtherBoards(result)
        return result
    }

    /**
     * Reloads the shown space when spaceId is that space, and the other boards list; forceUpdate
     * false reloads other boards only when none are loaded. Runs on its own scope, so websocket
     * handlers can call it.
     */
    fun refreshCurrentSpaceAndOtherBoards(spaceId: Long?, forceUpdate: Boolean = true) {
        // The callback runs only for the shown space. Its reload always forces a fetch, so
        // forceUpdate affects only the other boards.
        spaceLocalDataSource.wsRefreshCurrentSpace(spaceId) { id ->
            CoroutineScope(Dispatchers.IO).launch { getSpace(id, forceUpdate = true) }
        }
        // The launch returns at once; callers do not wait for either reload.
        CoroutineScope(Dispatchers.IO).launch { getOtherBoards(refresh = forceUpdate) }
    }

    /**
     * Templates are not cached, so each collection calls the API.
     */
    suspend fun getBoardTemplates(): Flow<Resource<List<Template>>> = flow {
        emit(Resource.Loading())
        emit(doApiBackgroundWork { apiInterface.getBoardTemplates() })
    }

    /**
     * A created board or folder is added to the shown space only on success with data.
     */
    suspend fun createBoard(spaceId: Long, boardName: String, templateId: Long, folderId: Long?): Flow<Resource<BoardResponse>> = flow {
        emit(Resource.Loading())
        val result = doApiBackgroundWork {
            apiInterface.createBoard(spaceId, BoardCreateRequest(title = boardName, folderId = folderId, boardTemplateId = templateId))
        }
        if (result is Resource.Success && result.data != null) {
            spaceLocalDataSource.addCreatedBoard(result.data, folderId)
        }
        emit(result)
    }

    suspend fun createFolder(spaceId: Long, folderName: String): Flow<Resource<FolderResponse>> = flow {
        emit(Resource.Loading())
        val result = doApiBackgroundWork { apiInterface.createFolder(spaceId, FolderCreateRequest(folderName)) }
        if (result is Resource.Success && result.data != null) {
            spaceLocalDataSource.addCreatedFolder(result.data)
        }
        emit(result)
    }

    /** Websocket listeners for space events **/
    fun wsSpaceItemsUpdate() {
        // The data source supplies the id of the space to reload. That reload always bypasses the
        // cache.
        spaceLocalDataSource.wsSpaceItemsUpdate { spaceId ->
            CoroutineScope(Dispatchers.IO).launch { getSpace(spaceId, forceUpdate = true) }
        }
    }

    fun wsSpaceFolderDeleted(folderId: Long) {
        // The deletion runs later on the main dispatcher, because this call returns before it is
        // applied.
        CoroutineScope(Dispatchers.Main).launch {
            spaceLocalDataSource.wsSpaceFolderDeleted(folderId)
        }
    }

    /**
     * The space from the event is added locally without an API call.
     */
    fun wsWorkspaceSpaceCreate(space: Space) = spaceLocalDataSource.wsWorkspaceSpaceCreate(space)

    fun wsWorkspaceSpaceUpdate(changedProps: SpaceWS, spaceId: Long) =
        spaceLocalDataSource.wsSpaceUpdate(changedProps, spaceId)

    fun wsWorkspaceSpaceDelete(spaceId: Long) {
        CoroutineScope(Dispatchers.Main).launch {
            spaceLocalDataSource.wsWorkspaceSpaceDelete(spaceId)
        }
    }

    /**
     * The event carries no list, so the spaces are reloaded.
     */
    fun wsUserSpaceAccessGain() {
        // sync true skips the held list. The launch returns before the reload ends.
        CoroutineScope(Dispatchers.IO).launch { getSpaces(sync = true) }
    }

    /**
     * Lost access is applied to local data only, with no API call.
     */
    fun wsUserSpaceAccessLost(spaceId: Long) = spaceLocalDataSource.wsWorkspaceSpaceAccessLost(spaceId)
}
