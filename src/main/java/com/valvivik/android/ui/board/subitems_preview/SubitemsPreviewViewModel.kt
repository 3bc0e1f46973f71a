/*
 * Drives a screen that previews one item and its subitems on a board. Ids and filter options come
 * from the saved navigation arguments. The init block subscribes to repository flows: eight of
 * them are merged into screen state, and the rest become one-shot UI events or archived/deleted
 * flags. Calling init() starts repository loads whose results arrive through those subscriptions
 * rather than being returned. User actions each launch a repository flow in viewModelScope, and
 * the two options checks read the current state to decide whether an action is allowed and which
 * message explains a refusal.
 */
package com.valvivik.android.ui.board.subitems_preview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.RankingHandlerHelper
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SubitemsPreviewViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val usersRepository: UsersRepository,
    private val homeRepository: HomeRepository,
    private val workspaceRepository: WorkspaceRepository,
    internal val itemRepository: ItemRepository,
    val preferences: Preferences,
    internal val webSocket: WebSocket,
    internal val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    var spaceId: Long
    val boardId: Long
    val viewId: Long
    val itemId: Long

    /**
     * Reading this before any code assigns it throws UninitializedPropertyAccessException.
     */
    internal lateinit var boardAuthorizer: BoardAuthorizer
    /**
     * Compared against deleted-folder ids in init; while it stays null, no folder deletion can
     * match, so that event never fires.
     */
    internal var folderId: Long? = null

    /**
     * Latest board snapshot, read synchronously by renameItem, convertToItem and addSubitem. While
     * it is still null those methods return early or work with an empty list.
     */
    internal val _boardFlow = MutableStateFlow<BoardExtendedResponse?>(null)

    private val boardFlow = _boardFlow.asStateFlow()

    internal val _stateFlow = MutableStateFlow(SubitemsPreviewFragmentState())

    val stateFlow = _stateFlow.asStateFlow()

    /**
     * A Channel built with no arguments is a rendezvous channel, so send suspends until the
     * fragment receives. With receiveAsFlow, each event goes to exactly one collector and is not
     * replayed.
     */
    internal val _eventsFlow = Channel<UIEvent>()
    val eventsFlow = _eventsFlow.receiveAsFlow()

    /**
     * Optional argument, so it may be null, unlike the ids and applyFilterToSubitems, which are
     * read with !!.
     */
    val searchQuery: String?
    val applyFilterToSubitems: Boolean

    init {
        // Each !! makes a missing navigation argument throw while the view model is being built.
        // The values are read as Number, then converted, so any numeric type stored under the key
        // is accepted.
        spaceId = savedStateHandle.get<Number>("spaceId")!!.toLong()
        boardId = savedStateHandle.get<Number>("boardId")!!.toLong()
        viewId = savedStateHandle.get<Number>("viewId")!!.toLong()
        itemId = savedStateHandle.get<Number>("itemId")!!.toLong()
        searchQuery = savedStateHandle.get<String>("searchQuery")
        applyFilterToSubitems = savedStateHandle.get<Boolean>("applyFilterToSubitems")!!

        // launchIn(this) makes every collection below a child of this one coroutine, so they all
        // run concurrently and are cancelled together with viewModelScope.
        viewModelScope.launch {
            boardRepository.getBoardAccessLossFlow()
                .onEach { _eventsFlow.send(UIEvent.BoardAccessLost) }
                .launchIn(this)
            homeRepository.getSpaceDeletedFlow()
                .onEach { _eventsFlow.send(UIEvent.BoardViewDeleted) }
                .launchIn(this)
            // combineTransform waits until each of the eight flows has emitted at least once.
            // After that, every new emission from any of them passes the latest values of all
            // eight as an array, in the order listed. Because the element type is Any?, the
            // receiving function must cast by position, so reordering these arguments changes what
            // each index holds.
            combineTransform<Any?, Unit>(
                usersRepository.getAuthUser(),
                boardRepository.getBoardSubscriptions(spaceId, boardId, true),
                boardRepository.getBoardFlow(),

                homeRepository.getLocalSpacesFlow(),
                usersRepository.getAllUsersFlow(),
                workspaceRepository.getWorkspaceInfoFlow(),
                itemRepository.getTaskFlow(),
                homeRepository.getLocalOtherBoardsFlow(),
            ) { resources ->
                combineSubitemsPreviewState(this, resources)
            }
                .launchIn(this)
            boardRepository.getBoardDeletedFlow()
                .onEach { _stateFlow.update { state -> state.copy(boardDeleted = true) } }
                .launchIn(this)
            boardRepository.getBoardArchivedFlow()
                .onEach { _stateFlow.update { state -> state.copy(boardArchived = true) } }
                .launchIn(this)
            // A restore clears both flags at once, so the screen returns to editable whichever of
            // archive or delete had happened.
            boardRepository.getBoardRestoredFlow()
                .onEach {
                    _stateFlow.update { state -> state.copy(boardArchived = false, boardDeleted = false) }
                }
                .launchIn(this)
            // Only a deletion of this screen's own folder closes the screen; deletions of other
            // folders are ignored.
            homeRepository.getFolderDeletedFlow()
                .onEach { if (it == folderId) _eventsFlow.send(UIEvent.BoardViewDeleted) }
                .launchIn(this)
            workspaceRepository.getWorkspaceFeatureAccessFlow()
                .onEach { _eventsFlow.send(UIEvent.FeatureAccessUpdate) }
                .launchIn(this)
            boardRepository.getItemMovedFlow()
                .onEach { _eventsFlow.send(UIEvent.ParentItemMoved) }
                .launchIn(this)
        }
    }

    /**
     * Getter, so every read reflects the current state snapshot rather than a value captured at
     * construction.
     */
    internal val childEntityName
        get() = stateFlow.value.childEntityName

    internal val entityName
        get() = stateFlow.value.entityName

    /**
     * The four loads run one after another inside a single coroutine, and their return values are
     * ignored. The screen updates only when the repositories publish into the flows combined in
     * the init block.
     */
    fun init() {
        viewModelScope.launch {
            boardRepository.getBoard(spaceId, boardId, refresh = false)
            homeRepository.getSpaces(null, false)
            itemRepository.getItem(spaceId, boardId, itemId, false)
            homeRepository.getOtherBoards()
        }
    }

    /**
     * Decodes the stored access token on every read. The result is null when there is no token or
     * decoding yields null.
     */
    internal val userType: String?
        get() = preferences.accessToken?.let { JWTUtils.decode(it)?.userType }

    sealed interface UIEvent {
        data class ShowSnackbarMessage(val message: UIText) : UIEvent
        data class SpaceChanged(val spaceId: Long) : UIEvent
        data object BoardAccessLost : UIEvent
        data object BoardViewDeleted : UIEvent
        data object FeatureAccessUpdate : UIEvent
        data object UserArchivedItem : UIEvent
        data object GroupDeletedOrArchived : UIEvent
        data object UserDeletedItem : UIEvent
        data class ConvertedToSubitem(val parentId: Long) : UIEvent
        data object ParentItemMoved : UIEvent
    }

    /**
     * The parameter shadows the property. The comparison with the outer itemId means only
     * archiving the previewed item itself emits UserArchivedItem, while archiving one of its
     * subitems does not.
     */
    fun archiveItem(itemId: Long) {
        viewModelScope.launch {
            itemRepository.archiveItem(spaceId, boardId, itemId)
                .onEach { result ->
                    if (result is Resource.Success && itemId == this@SubitemsPreviewViewModel.itemId) {
                        _eventsFlow.send(UIEvent.UserArchivedItem)
                    }
                }
                .launchIn(this)
        }
    }

    fun deleteItem(itemId: Long) {
        viewModelScope.launch {
            itemRepository.deleteItem(spaceId, boardId, itemId)
                .onEach { result ->
                    if (result is Resource.Success && itemId == this@SubitemsPreviewViewModel.itemId) {
                        _eventsFlow.send(UIEvent.UserDeletedItem)
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Clears both fields together, so the UI sees a fresh error if the next request also fails.
     */
    fun resetErrorState() {
        _stateFlow.update { it.copy(isError = false, errorType = null) }
    }

    fun setMessage(message: UIText?) {
        _stateFlow.update { it.copy(message = message) }
    }

    /**
     * Launched because send on the rendezvous channel suspends until the fragment collects the
     * event.
     */
    internal fun setMessageEvent(message: UIText) {
        viewModelScope.launch {
            _eventsFlow.send(UIEvent.ShowSnackbarMessage(message))
        }
    }

    /**
     * Only failures change state; a successful rename is expected to reach the screen through the
     * board flow.
     */
    fun renameGroup(groupId: Long, newName: String) {
        viewModelScope.launch {
            boardRepository.renameItemGroup(spaceId, boardId, groupId, newName)
                .onEach { result ->
                    if (result is Resource.Error) {
                        _stateFlow.update { it.copy(isError = true, errorType = result.errorType) }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Success emits an event, and an error is neither stored nor reported here.
     */
    fun deleteGroup(groupId: Long) {
        viewModelScope.launch {
            boardRepository.deleteItemGroup(spaceId, boardId, groupId)
                .onEach { result ->
                    if (result is Resource.Success) {
                        _eventsFlow.send(UIEvent.GroupDeletedOrArchived)
                    }
                }
                .launchIn(this)
        }
    }

    fun changeColorGroup(groupId: Long, newColor: String) {
        viewModelScope.launch {
            boardRepository.changeColorItemGroup(spaceId, boardId, groupId, newColor)
                .onEach { result ->
                    if (result is Resource.Error) {
                        _stateFlow.update { it.copy(isError = true, errorType = result.errorType) }
                    }
                }
                .launchIn(this)
        }
    }

    fun archiveGroup(groupId: Long) {
        viewModelScope.launch {
            boardRepository.archiveItemGroup(spaceId, boardId, groupId)
                .onEach { result ->
                    if (result is Resource.Success) {
                        _eventsFlow.send(UIEvent.GroupDeletedOrArchived)
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * The update request carries group, ranking and parent along with the title, so they are
     * copied from the current board snapshot to keep the item in place. If the board is not loaded
     * or the item is absent, nothing is sent.
     */
    fun renameItem(itemId: Long, itemName: String) {
        val item =
            boardFlow.value?.items?.find { it.id == itemId } ?: return

        val ranking = item.ranking
        val itemGroupId = item.itemGroupId
        val parentId = item.parentId
        val itemUpdateReq = ItemUpdateReq(
            itemGroupId = itemGroupId,
            ranking = ranking,
            title = itemName,
            parentId = parentId
        )
        viewModelScope.launch {
            itemRepository.updateItem(
                spaceId,
                boardId,
                itemId,
                itemUpdateReq,
            )
                .onEach { result ->
                    if (result is Resource.Error) {
                        _stateFlow.update { it.copy(isError = true, errorType = result.errorType) }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Converts a subitem into a top-level item. It collects the parent items of the target group
     * and asks RankingHandlerHelper for a ranking near the former parent, so the converted item
     * lands beside it.
     */
    fun convertToItem(
        itemId: Long,
        itemTitle: String,
        itemParentId: Long?,
        itemGroupId: Long,
    ) {
        // Only the parentItem of each grouped entry is kept, so the ranking is computed against
        // top-level siblings and never against other subitems.
        val itemsInGroup = boardFlow.value?.groupedItemsAndSubitems?.values
            ?.filter { it.parentItem.itemGroupId == itemGroupId }
            ?.map { it.parentItem }
            ?.toList() ?: emptyList()

        val ranking =
            RankingHandlerHelper.getRankingNearTarget(itemsInGroup.toMutableList(), itemParentId)

        viewModelScope.launch {
            // moves the subitem out of its parent, next to the former parent in the group
            itemRepository.updateItem(
                spaceId,
                boardId,
                itemId,
                ItemUpdateReq(
                    itemGroupId = itemGroupId,
                    ranking = ranking,
                    title = itemTitle,
                    parentId = null
                ),
            )
                .launchIn(this)
        }
    }

    /**
     * Needs both a signed-in user from UsersHolder and the parent item in the loaded board. -1L
     * marks a parent that was not found, and then no request is sent. The created subitem carries
     * a subscription for the current user.
     */
    fun addSubitem(parentId: Long, subItemTitle: String) {
        val userId = UsersHolder.me?.user?.id ?: return
        val itemGroupId = boardFlow.value?.items?.find { it.id == parentId }?.itemGroupId ?: -1L
        if (itemGroupId == -1L) return
        viewModelScope.launch {
            itemRepository.createItem(
                spaceId,
                boardId,
                ItemCreateReq(
                    itemGroupId = itemGroupId,
                    title = subItemTitle,
                    parentId = parentId,
                    subscriptions = listOf(Subscription(userId, false, true))
                )
            ).onEach { result ->
                if (result is Resource.Error) {
                    _stateFlow.update { it.copy(isError = true, errorType = result.errorType) }
                }
            }
                .launchIn(this)
        }
    }

    /**
     * Checks run in order and the first match wins. For example, a viewer on an archived board
     * gets the viewer message. canManageBoard != true treats null the same as false.
     */
    fun groupOptionsEnabled(): Pair<Boolean, UIText?> {
        return if (stateFlow.value.isViewer == true) {
            false to UIText.StringResource(R.string.disabled_for_viewer_message)
        } else if (stateFlow.value.boardArchived == true) {
            false to UIText.StringResource(R.string.board_view_archived_read_only_snack)
        } else if (stateFlow.value.boardDeleted) {
            false to UIText.StringResource(R.string.board_view_deleted_read_only_snack)
        } else if (stateFlow.value.hasFeatureConflicts) {
            false to UIText.StringResource(R.string.board_feature_conflicts_error)
        } else if (stateFlow.value.canManageBoard != true) {
            false to UIText.StringResource(R.string.action_only_for_board_owners_message)
        } else {
            true to null
        }
    }

    /**
     * Adds item-level archived and deleted checks, whose messages fall back to an empty entity
     * name when it is null. The final gate uses canEditBoard, whereas group options use
     * canManageBoard.
     */
    fun itemOptionsEnabled(): Pair<Boolean, UIText?> {
        return if (stateFlow.value.isViewer == true) {
            false to UIText.StringResource(R.string.disabled_for_viewer_message)
        } else if (stateFlow.value.boardArchived == true) {
            false to UIText.StringResource(R.string.board_view_archived_read_only_snack)
        } else if (stateFlow.value.boardDeleted) {
            false to UIText.StringResource(R.string.board_view_deleted_read_only_snack)
        } else if (stateFlow.value.archived) {
            false to UIText.StringResource(
                R.string.item_archived_read_only_snack, stateFlow.value.entityName
                    ?: ""
            )
        } else if (stateFlow.value.deleted) {
            false to UIText.StringResource(
                R.string.item_deleted_read_only_snack, stateFlow.value.entityName
                    ?: ""
            )
        } else if (stateFlow.value.hasFeatureConflicts) {
            false to UIText.StringResource(R.string.board_feature_conflicts_error)
        } else if (stateFlow.value.canEditBoard != true) {
            false to UIText.StringResource(R.string.action_only_for_board_owners_message)
        } else {
            true to null
        }
    }

    /**
     * Always restores the previewed item from the navigation arguments, never a subitem.
     */
    fun restoreItem() {
        viewModelScope.launch {
            itemRepository.restoreItem(spaceId, boardId, itemId)
                .onEach { result ->
                    if (result is Resource.Error) {
                        _stateFlow.update { it.copy(isError = true, errorType = result.errorType) }
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * Fetches again only when the repository's cached item is missing or belongs to another item.
     * For example, if the cache holds item 7 while this screen shows item 12, getItem is called
     * with its default arguments.
     */
    fun refreshFlowIfNeeded() {
        itemRepository.getCachedItem().also {
            if (it == null || it.id != itemId) {
                viewModelScope.launch {
                    itemRepository.getItem(spaceId, boardId, itemId)
                }
            }
        }
    }
}
