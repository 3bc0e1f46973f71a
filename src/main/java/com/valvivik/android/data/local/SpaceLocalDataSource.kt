/*
 * Keeps an in-memory cache of three things: the workspace's spaces, the one space opened in detail
 * with its navigation tree, and boards from other spaces. Each is held in a MutableStateFlow of
 * Resource that starts as Loading. Callers store fetched results through the set methods. Local
 * actions and websocket events then rebuild those values: created boards and folders are inserted,
 * removed boards and deleted folders are filtered out, and space edits are merged field by field.
 * Space and folder deletions are also emitted on two shared flows for observers, and
 * clearCachedData puts all three state flows back to Loading.
 */
package com.valvivik.android.data.local

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.board.BoardResponse
import com.valvivik.android.data.model.space.FolderResponse
import com.valvivik.android.data.model.space.Space
import com.valvivik.android.data.model.space.SpaceExtended
import com.valvivik.android.data.model.space.SpaceKind
import com.valvivik.android.data.model.space.SpaceNavigationItem
import com.valvivik.android.data.model.space.SpaceNavigationItemKind
import com.valvivik.android.data.model.space.SpaceNavigationItemType
import com.valvivik.android.data.ws.events.model.SpaceWS
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * State lives only in this instance's memory, and every read and write goes through the flows
 * declared below.
 */
class SpaceLocalDataSource : SpaceDataSource {


    private val _spacesFlow = MutableStateFlow<Resource<List<Space>>>(Resource.Loading())
    override fun getSpacesFlow(): Flow<Resource<List<Space>>> = _spacesFlow.asStateFlow()
    /**
     * Returns null while the flow is Loading or holds no data.
     */
    override fun getSpaces(): List<Space>? = _spacesFlow.value.data
    override fun setSpaces(spaces: Resource<List<Space>>) { _spacesFlow.value = spaces }
    /**
     * Returns null when spaces are not loaded or no space has this id; if ids repeat, the first
     * match wins.
     */
    override fun getSpaceKind(spaceId: Long): SpaceKind? {
        return _spacesFlow.value.data?.firstOrNull { it.id == spaceId}?.kind
    }

    /**
     * The navigation-item edits further down (board and folder add, remove and update) all apply
     * only to the space held here.
     */
    private val _spaceFlow = MutableStateFlow<Resource<SpaceExtended>>(Resource.Loading())
    override fun getSpaceFlow(): Flow<Resource<SpaceExtended>> = _spaceFlow.asStateFlow()
    override fun getSpace(): SpaceExtended? = _spaceFlow.value.data
    override fun setSpace(spaces: Resource<SpaceExtended>) { _spaceFlow.value = spaces }
    private val _otherBoardsFlow = MutableStateFlow<Resource<List<BoardResponse>>>(Resource.Loading())
    override fun getOtherBoardsFlow(): Flow<Resource<List<BoardResponse>>> = _otherBoardsFlow.asStateFlow()
    override fun getOtherBoards(): List<BoardResponse>? = _otherBoardsFlow.value.data
    override fun setOtherBoards(otherBoards: Resource<List<BoardResponse>>) {_otherBoardsFlow.value = otherBoards}

    /**
     * Placement is decided by board.folderId. The new item is always a PUBLIC, owned BOARD entry
     * carrying the board's id, title, ranking, favorite flag and edit mode name.
     */
    override fun addCreatedBoard(board: BoardResponse?, folderId: Long?) {
        val spaceResponse = _spaceFlow.value
        val currentBoards = spaceResponse.data?.spaceNavigationItems?.toMutableList()
        val item = board?.let {
            SpaceNavigationItem(
                null,
                editPermissionsMode = it.editPermissionsMode.name,
                id = it.id,
                isFavorite = it.favorite,
                kind = SpaceNavigationItemKind.PUBLIC,
                owner = true,
                ranking = it.ranking,
                title = it.title,
                type = SpaceNavigationItemType.BOARD,
                )
        }
        // Nothing changes when the board is null or no space is loaded.
        if (board != null && currentBoards != null && item!= null){
            if (board.folderId != null) {
                val parentFolderIndex = currentBoards.indexOfFirst {
                    it.type == SpaceNavigationItemType.FOLDER && it.id == board.folderId
                }
                // If no top-level folder has that id, the board is not placed anywhere, yet the
                // flow is still re-emitted below.
                if (parentFolderIndex != -1) {
                    val parentFolder = currentBoards[parentFolderIndex]
                    // The data class copy is shallow, so when the folder already has children, the
                    // item is added to that same list object rather than to a fresh one.
                    val newChildren = parentFolder.children ?: mutableListOf()
                    val newParentFolder = parentFolder.copy(children = newChildren)
                    newParentFolder.children?.add(item)
                    currentBoards[parentFolderIndex] = newParentFolder
                }
            } else {
                currentBoards.add(item)
            }

            // The lambda ignores the current value and builds from the snapshot read at the start,
            // always wrapped as Success.
            _spaceFlow.update {
                Resource.Success(
                    spaceResponse.data!!.copy(
                        spaceNavigationItems = currentBoards.toList()
                    )
                )
            }
        }
    }

    /**
     * Folders are appended at the end of the top-level items and are never nested; a null folder
     * or an unloaded space leaves the state untouched.
     */
    override fun addCreatedFolder(folder: FolderResponse?) {
        val spaceResponse = _spaceFlow.value
        val currentItems = spaceResponse.data?.spaceNavigationItems?.toMutableList()
        val item = folder?.let {
            SpaceNavigationItem(
                null,
                editPermissionsMode = null,
                id = it.id,
                isFavorite = false,
                kind = SpaceNavigationItemKind.PUBLIC,
                owner = true,
                ranking = it.ranking,
                title = it.title,

                type = SpaceNavigationItemType.FOLDER)
        }
        if (currentItems != null && item!= null) {
            currentItems.add(item)
            _spaceFlow.update {
                Resource.Success(
                    spaceResponse.data!!.copy(
                        spaceNavigationItems = currentItems.toList()
                    )
                )
            }
        }
    }

    /**
     * Removes the board from both caches. For example, other boards [(space 1, board 5), (space 2,
     * board 5)] with removeBoard(1, 5, null) keeps only (space 2, board 5).
     */
    override fun removeBoard(spaceId: Long, boardId: Long, folderId: Long?) {
        // Runs even when other boards are not loaded; the result is then Success holding null.
        _otherBoardsFlow.update {
            Resource.Success(
                it.data?.filter { boardLite ->
                    !(boardLite.spaceId == spaceId && boardLite.id == boardId)
                }
            )
        }

        // The navigation tree is touched only when the open space is the board's space.
        if (_spaceFlow.value.data?.id == spaceId) {
            val spaceExtended = _spaceFlow.value
            val currentSpaceNavigationItems = spaceExtended.data?.spaceNavigationItems?.toMutableList()
            if (currentSpaceNavigationItems != null) {
                if (folderId != null) {
                    val folderIndex = currentSpaceNavigationItems.indexOfFirst {
                        it.type == SpaceNavigationItemType.FOLDER && it.id == folderId
                    }
                    if (folderIndex != -1) {
                        val folder = currentSpaceNavigationItems[folderIndex]
                        // With null children, an empty list is filtered and stored; otherwise
                        // removeAll works on the folder's existing list object.
                        val updatedChildren = folder.children ?: mutableListOf()
                        updatedChildren.removeAll { it.type == SpaceNavigationItemType.BOARD && it.id == boardId }
                        currentSpaceNavigationItems[folderIndex] = folder.copy(children = updatedChildren)
                    }
                } else {
                    // Only top-level BOARD items match here; boards inside folders are left alone
                    // when folderId is null.
                    currentSpaceNavigationItems.removeAll { it.type == SpaceNavigationItemType.BOARD && it.id == boardId }
                }

                _spaceFlow.update {
                    Resource.Success(
                        spaceExtended.data!!.copy(
                            spaceNavigationItems = currentSpaceNavigationItems.toList()
                        )
                    )
                }
            }
        }
    }

    /**
     * Null fields in changedProps keep the old value. For example, a payload with only a title set
     * changes just that space's title.
     */
    override fun wsSpaceUpdate(changedProps: SpaceWS, spaceId: Long) {
        val spaces = _spacesFlow.value.data
        if (spaces != null) {
            val updatedSpaces = spaces.map { space ->
                if (space.id == spaceId) {
                    space.copy(
                        kind = changedProps.kind ?: space.kind,
                        title = changedProps.title ?: space.title,
                        defaultSpace = changedProps.defaultSpace
                            ?: space.defaultSpace,
                        color = changedProps.color ?: space.color,
                        iconUrls = changedProps.iconUrls
                            ?: space.iconUrls,
                        description = changedProps.description
                            ?: space.description,
                        owner = changedProps.owner
                            ?: space.owner
                    )
                } else {
                    space
                }
            }
            // The result is Success even if no space had this id, and nothing happens while spaces
            // are unloaded.
            _spacesFlow.update {
                Resource.Success(updatedSpaces)
            }
        }
    }

    /**
     * Asks the caller to reload the open space through the callback; with no space open, the
     * callback is not called.
     */
    override fun wsSpaceItemsUpdate(getSpace: (spaceId: Long) -> Unit) {
        _spaceFlow.value.data?.let { data ->
            getSpace(data.id)
        }
    }

    /**
     * Both shared flows have no replay, so an id emitted while nobody collects is lost.
     */
    private val _wsSpaceDeletedFlow = MutableSharedFlow<Long>()
    private val _wsFolderDeletedFlow = MutableSharedFlow<Long>()
    /**
     * The event is emitted before the tree changes. The filter drops every top-level item with
     * this id, whatever its type, and does not look inside folder children.
     */
    override suspend fun wsSpaceFolderDeleted(folderId: Long) {
        _wsFolderDeletedFlow.emit(folderId)
        _spaceFlow.update {
            Resource.Success(
                it.data?.copy(
                    spaceNavigationItems = it.data.spaceNavigationItems.filter { item ->
                        item.id != folderId
                    }
                )
            )
        }
    }

    /**
     * Emits the deletion, then filters the space list; if spaces are unloaded, the list becomes
     * Success holding null.
     */
    override suspend fun wsWorkspaceSpaceDelete(spaceId: Long) {
        _wsSpaceDeletedFlow.emit(spaceId)
        _spacesFlow.update {
            Resource.Success(
                it.data?.filter {space ->
                    space.id != spaceId
                }
            )
        }
    }

    /**
     * Same filter as deletion, but no event is emitted.
     */
    override fun wsWorkspaceSpaceAccessLost(spaceId: Long) {
        _spacesFlow.update {
            Resource.Success(
                it.data?.filter { space ->
                    space.id != spaceId
                }
            )
        }
    }

    override fun wsWorkspaceSpaceCreate(space: Space) {
        if (_spacesFlow.value.data != null) {
            // A space id that is already present is ignored, so repeated create events add it
            // once.
            if (_spacesFlow.value.data!!.any { it.id == space.id }) {
                return
            }
        }
        // While spaces are unloaded, this starts from an empty list, so one create event turns
        // Loading into Success holding just that space.
        val spaces = _spacesFlow.value.data?.toMutableList()
            ?: mutableListOf()
        // A new Space is built from the listed fields of the incoming one and appended at the end.
        val newSpace = Space(
            color = space.color,
            defaultSpace = space.defaultSpace,
            description = space.description,
            iconUrls = space.iconUrls,
            id = space.id,
            initial = space.initial,
            kind = space.kind,
            workspaceId = space.workspaceId,
            owner = space.owner,
            title = space.title
        )
        spaces.add(newSpace)
        _spacesFlow.update {
            Resource.Success(
                spaces
            )
        }
    }

    override fun wsSpaceDeleted(): Flow<Long> {
        return _wsSpaceDeletedFlow.asSharedFlow()
    }

    override fun wsFolderDeleted(): Flow<Long>  {
        return _wsFolderDeletedFlow.asSharedFlow()
    }

    override fun wsRefreshCurrentSpace(spaceId: Long?, getSpace: (spaceId: Long) -> Unit) {
        // A null spaceId matches when no space is open, but the let below then does nothing.
        if (spaceId == _spaceFlow.value.data?.id) {
            _spaceFlow.value.data?.let {
                getSpace(it.id)
            }
        }
    }

    /**
     * Resets cached values only; the deletion shared flows and their collectors are left
     * untouched.
     */
    override fun clearCachedData() {
        _spacesFlow.value = Resource.Loading()
        _spaceFlow.value = Resource.Loading()
        _otherBoardsFlow.value = Resource.Loading()
    }

    override fun updateBoard(
        spaceId: Long,
        boardId: Long,
        data: BoardResponse
    ) {
        // Only the open space is updated; other spaces are ignored.
        if (_spaceFlow.value.data == null || spaceId != _spaceFlow.value.data!!.id) return

        // Top-level items are checked first, matching BOARD or DASHBOARD with this id.
        val boardInSpaceIndex = _spaceFlow.value.data?.spaceNavigationItems?.indexOfFirst {
            it.id == boardId && (it.type == SpaceNavigationItemType.BOARD || it.type == SpaceNavigationItemType.DASHBOARD)
        }

        if (boardInSpaceIndex != null && boardInSpaceIndex != -1) {
            // board not in folder
            val spaceNavigationItems =
                _spaceFlow.value.data?.spaceNavigationItems?.toMutableList()
            val spaceItem = _spaceFlow.value.data?.spaceNavigationItems?.get(boardInSpaceIndex)
            // Only kind and title change. PRIVATE maps to PRIVATE, and every other board kind
            // becomes PUBLIC.
            val newSpaceItem = spaceItem?.copy(
                kind = when (data.kind) {
                    BoardKind.PRIVATE -> SpaceNavigationItemKind.PRIVATE
                    else -> SpaceNavigationItemKind.PUBLIC
                },
                title = data.title
            )
            if (newSpaceItem != null) {
                spaceNavigationItems?.set(boardInSpaceIndex, newSpaceItem)
                _spaceFlow.update { resource ->
                    Resource.Success(
                        spaceNavigationItems?.toList()?.let { items ->
                            resource.data?.copy(spaceNavigationItems = items)
                        }
                    )
                }
            }

        } else if (data.folderId != null) {
            // board in folder
            val folder = _spaceFlow.value.data?.spaceNavigationItems?.firstOrNull {
                it.id == data.folderId && it.type == SpaceNavigationItemType.FOLDER
            } ?: return

            // The folder is located through data.folderId, not the caller's boardId; if no
            // top-level folder matches, the method returns without change.
            val boardInFolderIndex = folder.children?.indexOfFirst {
                it.id == boardId && (it.type == SpaceNavigationItemType.BOARD || it.type == SpaceNavigationItemType.DASHBOARD)
            }

            // A board missing from that folder's children leaves the state untouched.
            if (boardInFolderIndex == null || boardInFolderIndex == -1) return



            val spaceItem = folder.children?.get(boardInFolderIndex)
            val newSpaceItem = spaceItem?.copy(
                kind = when (data.kind) {
                    BoardKind.PRIVATE -> SpaceNavigationItemKind.PRIVATE
                    else -> SpaceNavigationItemKind.PUBLIC
                },
                title = data.title
            )

            if (newSpaceItem != null) {
                // This writes into the folder's existing children list in place, so the folder
                // object already holds the change before the emit.
                folder.children?.set(boardInFolderIndex, newSpaceItem)
            }

            // Every top-level item whose id equals the folder's id is replaced by that folder
            // object.
            _spaceFlow.update {
                Resource.Success(
                    it.data?.copy(
                        spaceNavigationItems = it.data.spaceNavigationItems.map { item ->
                            if (item.id == folder.id) folder else item
                        }
                    )
                )
            }
        }
    }
}
