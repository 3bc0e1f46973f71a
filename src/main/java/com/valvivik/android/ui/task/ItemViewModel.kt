/*
 * Keeps one item screen's state in a StateFlow built from five repository flows: the item, its
 * board, the signed-in user, the board's subscriptions and the spaces. On creation it reads the
 * ids from saved state, starts collecting those flows and the deleted-item stream, subscribes to
 * the board's socket topics and then asks the repositories to load. onDataChanged turns each
 * combined emission into display fields and rights through BoardAuthorizer. Menu commands return
 * cold flows from itemRequest, which report loading and errors into the same state. Tab, space and
 * item ids are written back to saved state, so a recreated model resumes where it was.
 */
package com.valvivik.android.ui.task

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.TeamsHolder
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.model.subscription.SubscriptionWithData
import com.valvivik.android.data.model.users.UserType
import com.valvivik.android.data.model.users.UserWithTeams
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.CommentsRepository
import com.valvivik.android.data.repository.FilesRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.TeamsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.data.ws.events.ws_events.WSTopic
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.board.BoardAuthorizer
import com.valvivik.android.ui.task.item_card.ItemError
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.RankingHandlerHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The item screen's state, shared with its tabs: the item, its board and the user's rights on it,
 * and the item commands of the screen's menu.
 */
class ItemViewModel @Inject constructor(
    private val repository: ItemRepository,
    private val boardRepository: BoardRepository,
    private val usersRepository: UsersRepository,
    private val teamsRepository: TeamsRepository,
    private val homeRepository: HomeRepository,
    private val workspaceRepository: WorkspaceRepository,
    val preferences: Preferences,
    private val webSocket: WebSocket,
    private val commentsRepository: CommentsRepository,
    private val filesRepository: FilesRepository,
    private val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val appContext: Context,
) : BaseViewModel() {

    /**
     * Throws if saved state lacks the key. It changes only when the loaded board reports a
     * different space, see onDataChanged.
     */
    var spaceId: Long = savedStateHandle.get<Long>("spaceId")!!
        private set
    val boardId: Long = savedStateHandle.get<Long>("boardId")!!

    /**
     * A subitem opened from the subitems tab replaces the item shown, see setItemId.
     */
    var itemId: Long = savedStateHandle.get<Long>("itemId")!!
        private set

    private val _stateFlow = MutableStateFlow(ItemFragmentState())
    val stateFlow: StateFlow<ItemFragmentState> = _stateFlow.asStateFlow()

    /**
     * An error the card could not show because no item was loaded.
     */
    var error: ItemError? = null

    /**
     * The last board whose id matched boardId while an item was loaded; convertToItem reads its
     * items, and it stays null until then.
     */
    private var board: BoardExtendedResponse? = null

    /**
     * Set once the tab a link asks for (comments, files) was opened.
     */
    var initialTabApplied = false

    val entityName: String
        get() = _stateFlow.value.entityName ?: appContext.getString(R.string.default_entity_name)

    val childEntityName: String
        get() = _stateFlow.value.childEntityName ?: appContext.getString(R.string.default_child_entity_name)

    /**
     * Once the board names its child entity, that name serves for the plural too; only the
     * fallback has a separate plural resource.
     */
    val childEntityNamePlural: String
        get() = _stateFlow.value.childEntityName ?: appContext.getString(R.string.default_child_entity_name_plural)

    /**
     * Example: a 35-character name keeps its first 30 characters plus an ellipsis, 31 in all;
     * names of 30 or fewer pass unchanged.
     */
    val shorterChildEntityName: String
        get() = childEntityName.let { if (it.length <= 30) it else "${it.substring(0..29)}…" }

    init {
        // The tab comes back from saved state after recreation, and is 0 when none was stored.
        _stateFlow.update {
            it.copy(
                selectedTabIndex = savedStateHandle.get<Int>(SELECTED_TAB_KEY) ?: 0,
                workspaceSlug = preferences.workspaceSlug,
            )
        }
        viewModelScope.launch {
            // combine waits until each of the five flows has emitted once, then reruns the block
            // on any later emission with the latest value of every flow.
            combine(
                repository.taskFlow,
                boardRepository.boardFlow,
                usersRepository.getAuthUserFlow(),
                boardRepository.getBoardSubscriptions(spaceId, boardId),
                homeRepository.getLocalSpacesFlow(),
            ) { task, boardResource, authUser, subscriptions, spaces ->
                onDataChanged(task, boardResource, authUser, subscriptions)
                val boardData = boardResource.data
                if (boardData != null) {
                    // While spaces are unloaded, the name is null and the flag false; the flag
                    // turns true only when spaces are loaded and none of them is the board's
                    // space.
                    val space = spaces.data?.firstOrNull { it.id == boardData.spaceId }
                    _stateFlow.update {
                        it.copy(itemSpaceName = space?.title, isBoardFromMyOtherBoards = spaces.data != null && space == null)
                    }
                }
            }.launchIn(this)

            // Catches a deletion announced elsewhere for whichever item is current, including a
            // subitem set by setItemId.
            boardRepository.itemDeletedFlow.onEach { deletedId ->
                if (deletedId == itemId) _stateFlow.update { it.copy(deleted = true, error = ItemError.DELETED) }
            }.launchIn(this)

            webSocket.subscribe(WSTopic.BOARD, boardId)
            webSocket.subscribe(WSTopic.BOARD_PRIVATES, boardId)
            // Results of these loads reach the state only through the flows collected above;
            // loadData's return values are not used.
            loadData(refresh = false)
        }
    }

    /**
     * Called one after another in this order. The board is refetched only when refresh is asked,
     * while the item is always fetched with refresh = true.
     */
    private suspend fun loadData(refresh: Boolean) {
        usersRepository.getUser()
        usersRepository.getAllUsers()
        teamsRepository.getAllTeams()
        homeRepository.getSpaces()
        boardRepository.getBoard(spaceId, boardId, refresh = refresh)
        repository.getItem(spaceId, boardId, itemId, refresh = true)
    }

    private fun onDataChanged(
        task: Resource<TaskItem>,
        boardResource: Resource<BoardExtendedResponse?>,
        authUser: Resource<UserWithTeams>,
        subscriptions: Resource<List<Subscription>>,
    ) {
        // taskFlow holds the last item loaded anywhere in the app.
        if (task.id != null && task.id != itemId) return
        // A failed item load wins over a failed board load. Either one clears the loading flags
        // and stops before any data is read.
        when {
            task is Resource.Error -> {
                _stateFlow.update { it.copy(loading = false, isRefreshing = false, fullscreenError = task.errorType) }
                return
            }

            boardResource is Resource.Error -> {
                _stateFlow.update { it.copy(loading = false, isRefreshing = false, fullscreenError = boardResource.errorType) }
                return
            }
        }
        // If either the item or the board has no data yet, the state is left unchanged.
        val item = task.data ?: return
        val boardData = boardResource.data ?: return
        // Data for any board other than boardId is ignored.
        if (boardData.id != boardId) return
        board = boardData
        // The board's own space wins over the navigation argument and is saved, so a recreated
        // model starts with that space.
        if (boardData.spaceId != spaceId) {
            spaceId = boardData.spaceId
            savedStateHandle["spaceId"] = spaceId
        }
        val user = authUser.data
        // With no signed-in user data, no authorizer is built and every rights field below becomes
        // null.
        val authorizer = user?.let {
            BoardAuthorizer(userType(it), boardData.kind, boardData.editPermissionsMode, subscription(it, subscriptions.data))
        }
        // DELETED or ARCHIVED is raised only on the change into that status, so it shows once:
        // after errorDisplayed clears it, a later emission with the state already deleted keeps
        // the null. Deleted wins over archived when both arrive together.
        val newError = when {
            item.deleted && !_stateFlow.value.deleted -> ItemError.DELETED
            item.archived && !_stateFlow.value.archived -> ItemError.ARCHIVED
            else -> _stateFlow.value.error
        }
        _stateFlow.update {
            // archived and deleted only ever turn on, so an emission with the flag false keeps a
            // value set earlier by setArchived, setDeleted or the deletion stream. parentName is
            // null when the parent isn't among the board's items, and subitemsCount counts board
            // items whose parentId is this item's id.
            it.copy(
                loading = false,
                isRefreshing = false,
                fullscreenError = null,
                item = item,
                itemName = item.title,
                entityName = boardData.entityName,
                childEntityName = boardData.childEntityName,
                canEditItem = authorizer?.canWrite(),
                canUpdateItem = authorizer?.canUpdate(),
                canManage = authorizer?.canManage(),
                isAdmin = authorizer?.isUserOwnerOrAdmin,
                isViewer = authorizer?.isViewer,
                ranking = item.ranking,
                itemGroupId = item.itemGroupId,
                itemGroupName = boardData.itemGroups.firstOrNull { group -> group.id == item.itemGroupId }?.title,
                itemBoardName = boardData.title,
                archived = item.archived || it.archived,
                deleted = item.deleted || it.deleted,
                deletedAt = item.deletedAt,
                parentId = item.parentId,
                parentName = item.parentId?.let { parentId -> boardData.items.firstOrNull { i -> i.id == parentId }?.title },
                subscribers = subscribers(item),
                hasFeatureConflicts = boardData.hasFeatureConflicts == true,
                boardDeleted = boardData.deleted,
                boardArchived = boardData.archived,
                commentCount = item.commentCount,
                subitemsCount = boardData.items.count { i -> i.parentId == item.id },
                error = newError,
                noErrors = true,
            )
        }
    }

    /**
     * The user type in the access token wins over the stored one.
     */
    private fun userType(user: UserWithTeams): UserType? =
        preferences.accessToken
            ?.let { JWTUtils.decode(it)?.userType }
            ?.let { type -> UserType.entries.find { it.name == type } }
            ?: user.user.type

    /**
     * A personal board subscription wins over a team one.
     */
    private fun subscription(user: UserWithTeams, subscriptions: List<Subscription>?): Subscription? =
        subscriptions?.find { !it.team && it.id == user.user.id }
            ?: subscriptions?.find { it.team && user.teamMemberships.contains(it.id) }

    /**
     * Teams take their display data from TeamsHolder and users from UsersHolder. When the holder
     * is empty or lacks the id, the entry keeps its id and team flag, with null name, colour and
     * images.
     */
    private fun subscribers(item: TaskItem): List<SubscriptionWithData>? =
        item.subscriptions?.map { person ->
            if (person.team) {
                val team = TeamsHolder.teams?.find { it.id == person.id }
                SubscriptionWithData(person.id, true, false, team?.title, team?.color, team?.iconUrls, null)
            } else {
                val user = UsersHolder.users?.find { it.id == person.id }
                SubscriptionWithData(person.id, false, false, user?.name, user?.photoBackgroundColor, user?.photoUrls, user?.status)
            }
        }

    /**
     * True when the state holds no parent id, meaning a top-level item rather than a subitem.
     */
    fun isItem(): Boolean = _stateFlow.value.parentId == null

    /**
     * Reloads the item, its board and the item's comments and files.
     */
    fun refreshItem() {
        // onDataChanged also clears isRefreshing, so the flag can drop as soon as fresh item or
        // board data arrives, before comments and files finish.
        _stateFlow.update { it.copy(isRefreshing = true) }
        viewModelScope.launch {
            loadData(refresh = true)
            // collect() with no action suspends until the comments flow completes, so files are
            // fetched only after the comments.
            commentsRepository.getCommentsForItem(spaceId, boardId, itemId).collect()
            filesRepository.getItemFiles(spaceId, boardId, itemId)
            _stateFlow.update { it.copy(isRefreshing = false) }
        }
    }

    /**
     * Changes only the shown name and sends no request; renameItem is the call that updates the
     * item.
     */
    fun updateItemName(name: String) {
        _stateFlow.update { it.copy(itemName = name) }
    }

    /**
     * The card reports the item it shows; a different one becomes this screen's item.
     */
    fun setItemId(id: Long) {
        // Persisted so a recreated model reopens the subitem; from then on, onDataChanged and the
        // deletion stream accept data only for the new id.
        if (id == itemId) return
        itemId = id
        savedStateHandle["itemId"] = id
    }

    fun selectTab(index: Int) {
        // Saved under the key that init reads back.
        savedStateHandle[SELECTED_TAB_KEY] = index
        _stateFlow.update { it.copy(selectedTabIndex = index) }
    }

    fun onEvent(event: ItemFragmentEvent) {
        when (event) {
            is ItemFragmentEvent.TabSelected -> selectTab(event.tabIndex)
        }
    }

    /**
     * Clears the one-shot ItemError after the card has shown it; errorTypeDisplayed does the same
     * for request errors.
     */
    fun errorDisplayed() {
        _stateFlow.update { it.copy(error = null) }
    }

    fun errorTypeDisplayed() {
        _stateFlow.update { it.copy(errorType = null) }
    }

    /**
     * Flags set here stick, because onDataChanged ORs them with each item emission.
     */
    fun setDeleted() {
        _stateFlow.update { it.copy(deleted = true) }
    }

    fun setArchived() {
        _stateFlow.update { it.copy(archived = true) }
    }

    fun showBottomSheet(show: Boolean) {
        _stateFlow.update { it.copy(showBottomSheet = show) }
    }

    /**
     * Returns null when no item is loaded. Otherwise the update keeps the group, ranking and
     * parent and changes only the title.
     */
    fun renameItem(name: String): Flow<Resource<TaskItem>>? {
        val item = _stateFlow.value.item ?: return null
        return itemRequest {
            repository.updateItem(spaceId, boardId, itemId, ItemUpdateReq(item.itemGroupId, item.ranking, name, item.parentId))
        }
    }

    /**
     * A subitem becomes an item of its parent's group, placed right after the parent.
     */
    fun convertToItem(): Flow<Resource<TaskItem>>? {
        // Null when nothing is loaded or the parent is not found among the board's items.
        val item = _stateFlow.value.item ?: return null
        val boardData = board ?: return null
        val parent = boardData.items.firstOrNull { it.id == item.parentId } ?: return null
        // Only top-level items of the parent's group take part, so subitems don't affect the new
        // ranking.
        val ranking = RankingHandlerHelper.getRankingNearTarget(
            boardData.items.filter { it.parentId == null && it.itemGroupId == parent.itemGroupId }.toMutableList(),
            parent.id,
        )
        return itemRequest {
            // Sending null as parentId detaches the item from its parent.
            repository.updateItem(spaceId, boardId, itemId, ItemUpdateReq(parent.itemGroupId, ranking, item.title, null))
        }
    }

    /**
     * Neither command marks the state itself; the status changes only through setDeleted,
     * setArchived, the deletion stream or incoming item data.
     */
    fun archiveItem(): Flow<Resource<Unit>> = itemRequest { repository.archiveItem(spaceId, boardId, itemId) }

    fun deleteItem(): Flow<Resource<Unit>> = itemRequest { repository.deleteItem(spaceId, boardId, itemId) }

    /**
     * Runs an item request, keeping loading and errors in the state; the caller collects the
     * result for what follows a success.
     */
    private fun <T> itemRequest(request: suspend () -> Flow<Resource<T>>): Flow<Resource<T>> =
        flow { request().collect { emit(it) } }.onEach { resource ->
            when (resource) {
                is Resource.Loading -> _stateFlow.update { it.copy(loading = true) }
                is Resource.Error -> _stateFlow.update { it.copy(loading = false, errorType = resource.errorType) }
                is Resource.Success -> _stateFlow.update { it.copy(loading = false) }
            }
        }

    companion object {
        /**
         * Saved-state key for the selected tab, shared by init and selectTab.
         */
        private const val SELECTED_TAB_KEY = "selectedTabIndex"
    }
}
