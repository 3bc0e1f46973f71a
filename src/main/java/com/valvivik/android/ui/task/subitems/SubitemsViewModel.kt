/*
 * Backs a screen that shows one item's subitems. It reads the space, item, board and view ids from
 * saved navigation state, and its init block starts the loads and live-update listeners. It
 * exposes screen state as a StateFlow, one-shot snackbar events through a buffered channel, and
 * live-update events through a second channel. Each repository result flow is passed to a separate
 * handler or collector object that receives this view model, so the internal fields are reachable
 * from those objects. Actions that need item data read the board cached in _boardFlow, so they do
 * nothing until a board value has been stored there.
 */
package com.valvivik.android.ui.task.subitems

import android.util.Log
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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt builds this with the repositories and a SavedStateHandle that must hold all four ids.
 * Construction throws if any id is missing.
 */
@HiltViewModel
class SubitemsViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val usersRepository: UsersRepository,
    private val homeRepository: HomeRepository,
    private val workspaceRepository: WorkspaceRepository,
    internal val itemRepository: ItemRepository,
    internal val preferences: Preferences,
    internal val webSocket: WebSocket,
    internal val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {


    /**
     * checkNotNull throws IllegalStateException when the key is absent. Unlike the other ids, this
     * one is a var, and every repository call reads its value at the moment of the call.
     */
    var spaceId = checkNotNull(savedStateHandle.get<Long>("spaceId"))

    /**
     * The opened parent item. addSubitem uses it as parentId, and the lookup in addSubitem
     * searches the cached board for it.
     */
    internal val itemId = checkNotNull(savedStateHandle.get<Long>("itemId"))
    internal val boardId = checkNotNull(savedStateHandle.get<Long>("boardId"))
    internal val viewId = checkNotNull(savedStateHandle.get<Long>("viewId"))

    internal val _stateFlow = MutableStateFlow(SubitemsFragmentState())
    val stateFlow: StateFlow<SubitemsFragmentState> = _stateFlow.asStateFlow()

    /**
     * Starts as null. While it is null, renameItem returns early, convertToItem ranks against an
     * empty list, and addSubitem creates nothing.
     */
    internal val _boardFlow = MutableStateFlow<BoardExtendedResponse?>(null)
    private val boardFlow = _boardFlow.asStateFlow()

    /**
     * With a buffered channel, send suspends only when the buffer is full. Because receiveAsFlow
     * is used, each event reaches a single collector once and is never replayed.
     */
    internal val _eventFlow = Channel<UIEvent>(Channel.BUFFERED)
    val eventFlow = _eventFlow.receiveAsFlow()

    /**
     * This is a rendezvous channel, so a send suspends until some collector receives the event.
     */
    internal val _liveUpdatesEventFlow = Channel<LiveUpdateEvent>()
    val liveUpdatesEventFlow = _liveUpdatesEventFlow.receiveAsFlow()

    internal var folderId: Long? = null

    internal var boardAuthorizer: BoardAuthorizer? = null

    internal var selectedBoardViewType: String? = null

    /**
     * Reads the current state snapshot, so it returns null until a childEntityName has been put
     * into the state.
     */
    fun getChildEntityName(): String? {
        return stateFlow.value.childEntityName
    }

    internal fun getEntityName(): String? {
        return stateFlow.value.entityName
    }

    /**
     * Each call launches a new collection in viewModelScope, which lasts as long as the repository
     * flow. Repeated calls therefore collect in parallel, and all of them are cancelled when the
     * view model is cleared.
     */
    internal fun getSubitemsForItem() {
        viewModelScope.launch {
            itemRepository.getSubitemsForItem(spaceId, boardId, itemId)
                .collect(SubitemsForItemCollector<Unit>(this@SubitemsViewModel))
        }
    }

    /**
     * Decodes the stored access token on the device. The result is null when no token is stored or
     * when decoding yields null.
     */
    internal fun getUserType(): String? {
        val decoded = preferences.accessToken?.let { JWTUtils.decode(it) }
        return decoded?.userType
    }

    /**
     * Everything runs in one coroutine. Each launchIn(this) starts a child job and returns at
     * once, and the loads are called in order. All children are cancelled together with
     * viewModelScope.
     */
    init {
        viewModelScope.launch {

            // Launched before the board, space and item loads below are requested. A new collector
            // object is created for every emission.
            boardRepository.getBoardAccessLossFlow().onEach {
                BoardAccessLostCollector(this@SubitemsViewModel)(it)
            }.launchIn(this)

            boardRepository.getBoard(spaceId, boardId)

            homeRepository.getSpaces(user = null, sync = false)

            itemRepository.getItem(
                spaceId = spaceId, boardId = boardId, itemId = itemId
            )


            // These flows go into SubitemsCombineFlow as an array, so their order is positional.
            // Reordering the array changes which flow fills each slot.
            val authUser = usersRepository.getAuthUser()
            val boardSubscriptions = boardRepository.getBoardSubscriptions(spaceId, boardId, true)
            val boardFlow = boardRepository.getBoardFlow()
            val allSpaces = homeRepository.getLocalSpacesFlow()
            val allUsers = usersRepository.getAllUsersFlow()
            val workspaceFlow = workspaceRepository.getWorkspaceInfoFlow()
            val taskFlow = itemRepository.getTaskFlow()


            SubitemsCombineFlow(
                flows = arrayOf(
                    authUser,
                    boardSubscriptions,
                    boardFlow,
                    allSpaces,
                    allUsers,
                    workspaceFlow,
                    taskFlow
                ),
                viewModel = this@SubitemsViewModel
            ).launchIn(this)

            // Each listener launches on its own. The collector classes are paired with these flows
            // by their names as written: deleted uses Reset, archived uses Set, restored uses
            // Clear.
            boardRepository.getBoardDeletedFlow().onEach { BoardFlagResetCollector(this@SubitemsViewModel)(it) }.launchIn(this)

            boardRepository.getBoardArchivedFlow().onEach { BoardFlagSetCollector(this@SubitemsViewModel)(it) }.launchIn(this)

            boardRepository.getBoardRestoredFlow().onEach { BoardFlagClearCollector(this@SubitemsViewModel)(it) }.launchIn(this)

            homeRepository.getFolderDeletedFlow().onEach { FolderChangedCollector(this@SubitemsViewModel)(it) }.launchIn(this)

            workspaceRepository.getWorkspaceFeatureAccessFlow()
                .onEach { FeatureAccessCollector(this@SubitemsViewModel)(it) }.launchIn(this)


        }
    }

    /**
     * The parameter shadows the itemId property. Any item of this board can be archived, including
     * a subitem, not only the opened item.
     */
    fun archiveItem(itemId: Long) {
        viewModelScope.launch {
            // Nested collection: the outer launch finishes only after the result flow completes.
            // Each call starts another collection, and the same applies to the other action
            // methods.
            itemRepository.archiveItem(spaceId, boardId, itemId)
                .onEach { ArchiveItemResultHandler(this@SubitemsViewModel)(it) }.launchIn(this)
        }
    }

    fun deleteItem(itemId: Long) {
        viewModelScope.launch {
            itemRepository.deleteItem(spaceId, boardId, itemId)
                .onEach { DeleteItemResultHandler(this@SubitemsViewModel)(it) }.launchIn(this)
        }
    }

    /**
     * A single atomic update clears message and errorType together and leaves every other field
     * unchanged.
     */
    fun resetErrorState() {
        _stateFlow.update { state ->
            state.copy(
                message = null,
                errorType = null
            )
        }
    }

    fun renameGroup(groupId: Long, newName: String) {
        viewModelScope.launch {
            // This handler is called through handle(it). The other group actions invoke their
            // handler object directly.
            boardRepository.renameItemGroup(spaceId, boardId, groupId, newName)
                .onEach { RenameGroupResultHandler(this@SubitemsViewModel).handle(it) }.launchIn(this)
        }
    }

    fun deleteGroup(groupId: Long) {
        viewModelScope.launch {
            boardRepository.deleteItemGroup(spaceId, boardId, groupId)
                .onEach { DeleteGroupResultHandler(this@SubitemsViewModel)(it) }.launchIn(this)
        }
    }

    fun changeColorGroup(groupId: Long, newColor: String) {
        viewModelScope.launch {
            boardRepository.changeColorItemGroup(spaceId, boardId, groupId, newColor)
                .onEach { ChangeColorGroupResultHandler(this@SubitemsViewModel)(it) }.launchIn(this)
        }
    }

    fun archiveGroup(groupId: Long) {
        viewModelScope.launch {
            // The handler object itself is passed to onEach as the function. One instance
            // therefore serves every emission, while the lambda forms elsewhere build a new
            // handler for each emission.
            boardRepository.archiveItemGroup(spaceId, boardId, groupId)
                .onEach(ArchiveGroupResultHandler(this@SubitemsViewModel)).launchIn(this)
        }

    }

    /**
     * Looks up the item in the cached board and silently returns if the board or the item is
     * missing. It copies the item's ranking, group and parent, so only the title changes.
     */
    fun renameItem(itemId: Long, itemName: String) {
        val board = boardFlow.value ?: return
        val item = board.items?.find { it.id == itemId } ?: return
        val ranking = item.ranking
        val groupId = item.itemGroupId
        val parentId = item.parentId
        val req = ItemUpdateReq(
            itemGroupId = groupId,
            ranking = ranking,
            title = itemName,
            parentId = parentId
        )
        viewModelScope.launch {
            // The item flow takes the renamed item only for top-level items, that is, when parentId
            // is null; a subitem's rename leaves the opened item there.
            itemRepository.updateItem(
                spaceId, boardId, itemId, req, updateItemFlow = item.parentId == null
            ).onEach {
                RenameItemResultHandler(this@SubitemsViewModel).handle(it)
            }.launchIn(this)
        }
    }


    fun convertToItem(itemId: Long, itemTitle: String, itemParentId: Long?, itemGroupId: Long) {
        // Gathers the parent items of grouped entries that belong to the target group. The ranking
        // is then computed synchronously from this snapshot, relative to itemParentId, before any
        // coroutine starts.
        val items = boardFlow.value?.groupedItemsAndSubitems?.values?.filter {
            it.parentItem.itemGroupId == itemGroupId
        }?.map { it.parentItem }?.toList() ?: emptyList()
        val ranking = RankingHandlerHelper.getRankingNearTarget(
            items.toMutableList(),
            itemParentId
        )

        viewModelScope.launch {

         // The action receives the launched coroutine's scope as its argument.
         ConvertToItemAction(itemGroupId, ranking, itemTitle, this@SubitemsViewModel, itemId)(this)
        }

    }

    /**
     * Returns when no signed-in user id is known. The subscription list holds only that user.
     */
    fun addSubitem(subItemTitle: String) {
        val user = UsersHolder.me?.user?.id ?: return
        val item = boardFlow.value?.items?.find { it.id == itemId }
        // -1 acts as the marker for a missing board or item. For example, if _boardFlow is still
        // null, parentGroupId becomes -1 and no request is sent.
        val parentGroupId = item?.itemGroupId ?: -1L
        Log.d("mytag", "grp: $parentGroupId")
        if (parentGroupId != -1L) {

            viewModelScope.launch {
                val req = ItemCreateReq(
                    itemGroupId = parentGroupId,
                    title = subItemTitle,
                    parentId = itemId,
                    subscriptions = listOf(Subscription(user, false, true))
                )
                itemRepository.createItem(spaceId, boardId, req)
                    .onEach(AddSubitemResultHandler(this@SubitemsViewModel)).launchIn(this)
            }
        }
    }

    /**
     * Checks run in a fixed priority and the first match wins. For example, a viewer on an
     * archived board gets the viewer message. Nullable flags compared with == true treat null as
     * false, while canManageBoard != true treats null as not allowed.
     */
    fun groupOptionsEnabled(): Pair<Boolean, UIText?> {
        return if (stateFlow.value.isViewer == true) {
            Pair(false, UIText.StringResource(R.string.disabled_for_viewer_message))
        } else if (stateFlow.value.boardArchived == true) {
            Pair(false, UIText.StringResource(R.string.board_view_archived_read_only_snack))
        } else if (stateFlow.value.boardDeleted) {
            Pair(false, UIText.StringResource(R.string.board_view_deleted_read_only_snack))
        } else if (stateFlow.value.hasFeatureConflicts == true) {
            Pair(false, UIText.StringResource(R.string.board_feature_conflicts_error))
        } else if (stateFlow.value.canManageBoard != true) {
            Pair(false, UIText.StringResource(R.string.action_only_for_board_owners_message))
        } else {
            Pair(true, null)
        }
    }

    /**
     * Uses the same order as groupOptionsEnabled, but adds the item's own archived and deleted
     * checks after the board checks. The final permission check uses canEditBoard instead of
     * canManageBoard.
     */
    fun itemOptionsEnabled(): Pair<Boolean, UIText?> {
        return if (stateFlow.value.isViewer == true) {
            Pair(false, UIText.StringResource(R.string.disabled_for_viewer_message))
        } else if (stateFlow.value.boardArchived == true) {
            Pair(false, UIText.StringResource(R.string.board_view_archived_read_only_snack))
        } else if (stateFlow.value.boardDeleted) {
            Pair(false, UIText.StringResource(R.string.board_view_deleted_read_only_snack))
        } else if (stateFlow.value.archived) {
            val entityName = getEntityName()
            // When the entity name is null, the default string without a format argument is used
            // instead.
            if (entityName != null) {
                Pair(
                    false,
                    UIText.StringResource(R.string.item_archived_read_only_snack, entityName)
                )
            } else {
                Pair(false, UIText.StringResource(R.string.item_archived_read_only_snack_default))
            }
        } else if (stateFlow.value.deleted) {
            val entityName = getEntityName()
            if (entityName != null) {
                Pair(false, UIText.StringResource(R.string.item_deleted_read_only_snack, entityName))
            } else {
                Pair(false, UIText.StringResource(R.string.item_deleted_read_only_snack_default))
            }
        } else if (stateFlow.value.hasFeatureConflicts == true) {
            Pair(false, UIText.StringResource(R.string.board_feature_conflicts_error))
        } else if (stateFlow.value.canEditBoard != true) {
            Pair(false, UIText.StringResource(R.string.action_only_for_board_owners_message))
        } else {
            Pair(true, null)
        }
    }

    /**
     * Launches and returns at once, so the message is sent after this call has returned.
     */
    internal fun setMessage(message: UIText?) {
        viewModelScope.launch {
            SubitemsMessageSender(message, this@SubitemsViewModel).send()
        }
    }

    /**
     * One-shot UI events, delivered through the buffered channel.
     */
    sealed interface UIEvent {
        data class ShowSnackbarMessage(val message: UIText) : UIEvent
    }

    /**
     * Live-update events, delivered through the rendezvous channel. SpaceChanged carries a space
     * id and ConvertedToSubitem carries a parent id.
     */
    sealed interface LiveUpdateEvent {
        data object BoardAccessLost : LiveUpdateEvent
        data object BoardViewDeleted: LiveUpdateEvent
        data object FeatureAccessUpdate : LiveUpdateEvent
        data class SpaceChanged(val spaceId: Long) : LiveUpdateEvent
        data object UserArchivedItem: LiveUpdateEvent
        data object UserDeletedItem: LiveUpdateEvent
        data class ConvertedToSubitem(val parentId: Long) : LiveUpdateEvent
    }



}
