/*
 * Holds the state of a spaces screen: a StateFlow of SpacesFragmentState for the UI to render,
 * plus a Channel-backed flow of one-off SpacesFragmentEvent values. On creation it loads spaces
 * and other boards, then keeps the state in step with their local flows, the auth user, favorite
 * boards and the local space, passing each emission to a helper that is given this view model.
 * Public methods rebuild the spaceItems list through copy-based updates on the state flow, for
 * example inserting a folder's children as nested rows when it expands. Repository work runs in
 * viewModelScope, so it stops when the view model is cleared.
 */
package com.valvivik.android.ui.home.spaces

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.home.Board
import com.valvivik.android.data.model.space.FolderResponse
import com.valvivik.android.data.model.space.SpaceNavigationItemType
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewType
import com.valvivik.android.data.model.space.viewModels.SpaceViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceViewModelType
import com.valvivik.android.data.repository.FavoritesRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.shared.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

class SpacesViewModel @Inject constructor(
    private val repository: HomeRepository,
    private val favoritesRepository: FavoritesRepository,
    private val usersRepository: UsersRepository,
    internal val webSocket: WebSocket
) : BaseViewModel() {

    internal val _spacesFragmentState = MutableStateFlow(SpacesFragmentState())
    val spacesFragmentState = _spacesFragmentState.asStateFlow()

    /**
     * receiveAsFlow reads from the channel, so each event goes to one collector and is not
     * replayed to later ones the way state is.
     */
    internal val _spacesFragmentEvents = Channel<SpacesFragmentEvent>()
    val spacesFragmentEvents = _spacesFragmentEvents.receiveAsFlow()

    /**
     * Stays null until favorite boards arrive; folderClicked treats null as "no favorites", so
     * children then show as not favorite.
     */
    internal var favorites: List<Board>? = null

    /**
     * Set by setSpaceSelected and cleared only by resetSpaceSelectedViaBreadcrumbOrDeeplink; read
     * through the getter of the same name.
     */
    private var isSpaceSelectedViaBreadcrumbOrDeeplink = false

    init {
        getSpaces()
        observeUserChanges()

        // The favorites flow is started with launchIn before the local space flow is collected,
        // because collect suspends this coroutine for as long as that flow runs; in the other
        // order the favorites flow would never start.
        viewModelScope.launch {

            favoritesRepository.getFavoriteBoardsFlow()
                .onEach {
                    SpacesFavoritesHandler(this@SpacesViewModel).handle(it)
                }.launchIn(this)

            repository.getLocalSpaceFlow()
                .collect {
                    SpacesSpaceCollector(this@SpacesViewModel).emit(it)
                }
        }
    }

    fun boardFavoriteStatusChanged(board: SpaceItemViewModel, isFavorite: Boolean) {
        viewModelScope.launch {
            // The list is updated before the repository call, so the star changes at once whatever
            // the call returns; other items are copied unchanged.
            _spacesFragmentState.update { currentState ->
                val newSpaceItems = currentState.spaceItems.map { item ->
                    if (item.id == board.id) {
                        item.copy(isFavorite = isFavorite)
                    } else {
                        item.copy()
                    }
                }

                currentState.copy(spaceItems = newSpaceItems)
            }

            // The flag picks remove or add, and each emission of that call goes to a handler that
            // also receives the board.
            if (!isFavorite) {
                favoritesRepository.removeFromFavorites(board.spaceId, board.id)
                    .onEach {
                        SpacesBoardFavoriteUnitHandler(this@SpacesViewModel, board).handle(it)
                    }.launchIn(this)
            } else {
                favoritesRepository.addToFavorites(board.spaceId, board.id)
                    .onEach {
                        SpacesBoardFavoriteHandler(this@SpacesViewModel, board).handle(it)
                    }.launchIn(this)
            }
        }
    }

    private fun getSpaces() {
        viewModelScope.launch {
            // Loading is switched on first, then both fetches are called in order before the local
            // flows are combined.
            _spacesFragmentState.update {it.copy(loading = true)}

            repository.getSpaces(null, sync = false)
            repository.getOtherBoards()

            // combine waits until both flows have emitted once, then passes the latest spaces and
            // boards pair on every change of either.
            combine(repository.getLocalSpacesFlow(),
                repository.getLocalOtherBoardsFlow()) { spaces, boards ->
                handleSpacesResult(spaces, boards)
            }.launchIn(this)
        }
    }

    fun folderClicked(folder: SpaceItemViewModel) {
        if (!folder.expanded) {
            _spacesFragmentState.update { currentState ->
                // Position of the folder among the items of its own space
                val indexPosition = currentState.spaceItems
                    .filter { it.spaceId == folder.spaceId }
                    .indexOf(folder)
                // Example: a folder at position 2 among its space's items with 3 children gives 5,
                // the position of its last child once expanded.
                val scrollIndexPosition = indexPosition + (folder.children?.size ?: 0)

                val newSpaceItems = mutableListOf<SpaceItemViewModel>()
                currentState.spaceItems.forEach { item ->
                    if (item.id == folder.id) {
                        newSpaceItems.add(item.copy(expanded = true))

                        val spaceNavigationItems = item.children?.map { spaceNavigationItem ->
                            val isFav =
                                favorites?.any { spaceNavigationItem.id == it.boardId } ?: false
                            SpaceItemViewModel(spaceNavigationItem.copy(isFavorite = isFav),
                                folder.spaceId,
                                folder.spaceName,
                                viewType = SpaceItemViewType.NESTED_BOARD,
                                folderId = folder.id)
                        } ?: emptyList()

                        newSpaceItems.addAll(spaceNavigationItems)
                    } else {
                        newSpaceItems.add(item.copy())
                    }
                }
                // Both indexes are scroll targets for the UI; clearScrollingParams resets them to
                // -1 after use.
                currentState.copy(spaceItems = newSpaceItems,
                    expendedFolderIndex = indexPosition,
                    lastChildOfExpandedFolderIndex = scrollIndexPosition)
            }
        } else {
            // Collapsing drops the rows inserted for this folder, those whose folderId is its id,
            // and marks the folder not expanded.
            _spacesFragmentState.update { currentState ->
                val newSpaceItems = currentState.spaceItems
                    .filter { it.folderId == null || it.folderId != folder.id }
                    .map { item ->
                        if (item.id == folder.id) item.copy(expanded = false) else item.copy()
                    }

                currentState.copy(spaceItems = newSpaceItems)
            }
        }
    }

    fun spaceClicked(space: SpaceViewModel) {
        // Only SPACE and OTHER_BOARDS types do anything; for a space the forced fetch's result is
        // not read here.
        if (space.spaceViewModelType == SpaceViewModelType.SPACE) {
            viewModelScope.launch {
                repository.getSpace(space.id, forceUpdate = true)
            }
        } else if (space.spaceViewModelType == SpaceViewModelType.OTHER_BOARDS) {
            viewModelScope.launch {
                // Each emission of the other-boards flow is passed to a collector that is also
                // given the clicked space.
                repository.getOtherBoardsFlow()
                    .collect {
                        SpaceClickCollector<Unit>(this@SpacesViewModel, space).emit(it)
                    }
            }
        }
    }

    fun resetStateError() {
        _spacesFragmentState.update {
            it.copy(errorType = null)
        }
    }

    fun clearScrollingParams() {
        _spacesFragmentState.update {
            // -1 marks that no scroll target is pending.
            it.copy(expendedFolderIndex = -1, lastChildOfExpandedFolderIndex = -1)
        }
    }

    fun isSpaceSelectedViaBreadcrumbOrDeeplink() = isSpaceSelectedViaBreadcrumbOrDeeplink

    fun excludeDeletedBoard(deletedBoardId: Long) {
        // A matching top-level board is removed, while a folder stays and only loses that board
        // from its children; other item types pass unchanged.
        _spacesFragmentState.update { state ->
            val newSpaceItems = state.spaceItems.mapNotNull { item ->
                when (item.type) {
                    SpaceNavigationItemType.BOARD -> if (item.id == deletedBoardId) null else item
                    SpaceNavigationItemType.FOLDER -> item.copy(children = item.children?.filterNot { child -> child.id == deletedBoardId })
                    else -> item
                }
            }
            state.copy(spaceItems = newSpaceItems)
        }
    }

    fun getAllFolderInCurrentSpace(): List<FolderResponse> {
        // Only folders whose spaceId equals the selected space id are mapped to FolderResponse
        // objects.
        return _spacesFragmentState.value.spaceItems.filter {
            it.type == SpaceNavigationItemType.FOLDER && it.spaceId == spacesFragmentState.value.selectedSpaceId
        }.map {
            FolderResponse(id = it.id,
                title = it.title,
                ranking = it.ranking,
                spaceId = it.spaceId)
        }
    }

    fun resetSelectedSpaceDeleted() {
        _spacesFragmentState.update {
            it.copy(selectedSpaceDeleted = false)
        }
    }

    fun createBoard(boardName: String, spaceId: Long, templateId: Long, folderId: Long? = null) {
        viewModelScope.launch {
            // Each emission of the create call is handled in turn by handleCreateBoardResource;
            // folderId defaults to null.
            repository.createBoard(spaceId, boardName, templateId, folderId)
                .onEach {
                    handleCreateBoardResource(it)
                }.launchIn(this)
        }
    }

    fun createFolder(folderName: String, spaceId: Long) {
        viewModelScope.launch {
            // Each emission of the create call goes to handleCreateFolderResource.
            repository.createFolder(spaceId, folderName)
                .onEach {
                    handleCreateFolderResource(it)
                }.launchIn(this)
        }
    }

    fun setIsFabExtended(isExtended: Boolean) {
        _spacesFragmentState.update {
            it.copy(isFabExpanded = isExtended)
        }
    }

    private fun observeUserChanges() {
        viewModelScope.launch {
            usersRepository.getAuthUserFlow()
                .collect(SpacesUserChangesCollector(this@SpacesViewModel))
        }
    }

    fun setSpaceSelected(spaceId: Long?) {
        // The flag is set before the state update, so anything reacting to the new selectedSpaceId
        // already sees it as true.
        isSpaceSelectedViaBreadcrumbOrDeeplink = true
        _spacesFragmentState.update {
            it.copy(selectedSpaceId = spaceId)
        }
    }

    fun setMyOtherBoardsSelected() {
        _spacesFragmentState.update {
            // Only ever set to true by this view model.
            it.copy(otherBoardSelected = true)
        }
    }

    fun resetSpaceSelectedViaBreadcrumbOrDeeplink() {
        isSpaceSelectedViaBreadcrumbOrDeeplink = false
    }
}
