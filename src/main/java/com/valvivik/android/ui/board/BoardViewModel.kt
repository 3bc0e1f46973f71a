/*
 * Holds the state of one board screen, keyed by the space and board ids read from saved state. It
 * exposes that state as read-only StateFlows, plus a buffered channel of one-off UI events and a
 * shared flow of live-update events. On creation it starts collectors on repository flows for the
 * board, subscriptions, spaces, deletion, archiving, restore, access loss and feature access, and
 * these run as long as viewModelScope does. Most user actions launch a coroutine that calls a
 * repository method and sends each result of the returned flow to a handler or collector object
 * that receives this view model. The selected view option is mirrored into SavedStateHandle, and
 * the mutable flows are internal, so code in the same module can write them.
 */
package com.valvivik.android.ui.board

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.R
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.AttributeType
import com.valvivik.android.data.model.board.BoardExtendedResponse
import com.valvivik.android.data.model.board.CreateBoardViewReq
import com.valvivik.android.data.model.board.TaskItem
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.data.model.board.board_view.BoardViewTitleUpdateRequest
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.board.user_preferences.BoardUserPreferencesRequest
import com.valvivik.android.data.model.item.ItemCreateReq
import com.valvivik.android.data.model.item.ItemUpdateReq
import com.valvivik.android.data.model.option.BoardViewOption
import com.valvivik.android.data.model.subscription.Subscription
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.repository.WorkspaceRepository
import com.valvivik.android.data.ws.events.ws_events.WSTopic
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.ui.dialogs.add_board_view.AddBoardViewDialog
import com.valvivik.android.utils.JWTUtils
import com.valvivik.android.utils.RankingHandlerHelper
import com.valvivik.android.utils.UIText
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

/**
 * Built by Hilt. The navigation arguments must contain spaceId and boardId, because checkNotNull
 * below throws when either is missing.
 */
@HiltViewModel
class BoardViewModel
@Inject
constructor(
    internal val boardRepository: BoardRepository,
    private val usersRepository: UsersRepository,
    internal val itemRepository: ItemRepository,
    private val homeRepository: HomeRepository,
    private val workspaceRepository: WorkspaceRepository,
    val preferences: Preferences,
    internal val webSocket: WebSocket,
    internal val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    // Null until assigned from outside this class; isBoardOwner reports false while it is null.
    internal var boardAuthorizer: BoardAuthorizer? = null
    // Any caller can read it, but only code in this module can assign it. It stays null until
    // then.
    var favoriteViewsMap: Map<Long, Int>? = null
        internal set
    // Passed as-is to deleteBoard and archiveBoard and may still be null when those run.
    internal var folderId: Long? = null
    internal var shouldSubscribeToTopics = true

    // Read as Number so that an Int or a Long argument both work: an Int 7 becomes 7L. Unlike
    // boardId it is a var, so it can be reassigned after construction.
    var spaceId: Long = checkNotNull(savedStateHandle.get<Number>("spaceId")).toLong()
    val boardId: Long = checkNotNull(savedStateHandle.get<Number>("boardId")).toLong()
    // -1L stands for "no deep-linked item" when the argument is absent.
    var deepLinkedItemId: Long = savedStateHandle.get<Long>("itemId") ?: -1L

    internal val _boardFlow = MutableStateFlow<BoardExtendedResponse?>(null)
    val boardFlow = _boardFlow.asStateFlow()

    internal val _boardViewOptionsFlow = MutableStateFlow<List<BoardViewOption>>(emptyList())
    val boardViewOptionsFlow = _boardViewOptionsFlow.asStateFlow()

    // Starts from the option saved by setSelectedBoardView or updateCurrentBoardView, so a
    // recreated view model keeps the last selection. It is null on a first launch.
    internal val _boardViewFlow =
        MutableStateFlow<BoardViewOption?>(savedStateHandle.get<BoardViewOption>(SELECTED_BOARD_VIEW_OPTION_KEY))
    val boardViewFlow = _boardViewFlow.asStateFlow()

    // The workspace slug is read from preferences once, when the view model is built.
    internal val _stateFlow = MutableStateFlow(BoardFragmentState(workspaceSlug = preferences.workspaceSlug))
    val stateFlow = _stateFlow.asStateFlow()

    // Buffered, so events sent while nothing collects wait in the buffer. receiveAsFlow hands each
    // event to only one collector, unlike the StateFlows.
    internal val _boardEventFlow = Channel<BoardUIEvent>(Channel.BUFFERED)
    val boardEventFlow = _boardEventFlow.receiveAsFlow()

    // Holds the last changed view until clearChangedBoardView resets it to null. As a StateFlow,
    // it does not re-emit a value equal to the current one.
    internal val _boardViewChangedFlow = MutableStateFlow<BoardView?>(null)
    val boardViewChangedFlow = _boardViewChangedFlow.asStateFlow()

    // Makes getBoard refresh from the server until one call returns Resource.Success.
    private var initBoard = true

    // Reads the current state snapshot on every access, so the value follows later state updates.
    internal val entityName: String?
        get() = stateFlow.value.entityName

    internal val childEntityName: String?
        get() = stateFlow.value.childEntityName

    // Marks the matching option selected and the others not, in new option objects, so an open
    // view sheet rebinds its rows rather than keeping ones bound to options whose flags changed.
    // If the view id is not among the options, the selection and saved state become null and no
    // option stays selected.
    fun setSelectedBoardView(boardView: BoardView) {
        // Matches by id only; null when the list does not contain the view.
        val selectedOption = boardViewOptionsFlow.value.find { it.id == boardView.id }
        _boardViewFlow.value = selectedOption
        savedStateHandle[SELECTED_BOARD_VIEW_OPTION_KEY] = selectedOption
        // The returned value is discarded, so this acts as a plain update that clears any
        // full-screen error, such as the one set by setBoardViewNotFound.
        _stateFlow.updateAndGet {
            it.copy(fullscreenError = null)
        }
        // Runs after the selection is published, so collectors of boardViewFlow can see the new
        // option while the option list still carries the old flags.
        _boardViewOptionsFlow.update {
            it.map { option -> option.copy(selected = option.id == selectedOption?.id) }
        }
    }

    // Each event gets its own coroutine, so two events can be handled at the same time and can
    // interleave wherever handleOnEvent suspends.
    fun onEvent(event: BoardFragmentEvent) {
        viewModelScope.launch {
            handleOnEvent(event)
        }
    }

    // Stops the loading indicator and swaps the board for a full-screen not-found error until
    // setSelectedBoardView clears it.
    fun setBoardViewNotFound() {
        _stateFlow.update {
            it.copy(
                isLoading = false,
                fullscreenError = ErrorType.ErrorBoardViewNotFound()
            )
        }
    }

    // Searches only the board already loaded. It returns null before the first load or when the id
    // is not in items.
    fun getItem(itemId: Long): TaskItem? {
        return boardFlow.value?.items?.firstOrNull { it.id == itemId }
    }

    // Every collector below is launched as a child of this one coroutine, so all of them are
    // cancelled together with viewModelScope.
    init {
        viewModelScope.launch {
            // launchIn does not suspend, so these two collectors are already running before the
            // suspending getBoard call below starts.
            boardRepository.getBoardAccessLossFlow().onEach { BoardIdMatchUpdate(this@BoardViewModel)(it) }.launchIn(this)
            homeRepository.spaceDeletedFlow.onEach { SpaceIdMatchUpdate(this@BoardViewModel)(it) }.launchIn(this)

            // The returned resource is not read here. The board reaches this class through
            // boardRepository.boardFlow, which is collected below.
            boardRepository.getBoard(spaceId, boardId, refresh = true)
            homeRepository.getSpaces(null, false)

            val authUser = usersRepository.getAuthUser()
            val boardSubscriptions = boardRepository.getBoardSubscriptions(spaceId, boardId, true)

            // combine emits only after all four flows have emitted at least once, and after that
            // on every change, using the latest value of each. The combiner's return value is
            // dropped; only its effects matter.
            combine(
                authUser,
                boardSubscriptions,
                boardRepository.boardFlow,
                homeRepository.localSpacesFlow,
                { user, subscriptions, board, spaces -> BoardDataCombiner(this@BoardViewModel)(user, subscriptions, board, spaces) }
            ).launchIn(this)

            // Collected apart from the combine above, so handleBoardLoaded runs on each board
            // emission even before the user, subscriptions and spaces have arrived.
            boardRepository.boardFlow.onEach { handleBoardLoaded(it) }.launchIn(this)

            boardRepository.boardDeletedFlow.onEach { handleBoardDeleted(it) }.launchIn(
                this
            )

            boardRepository.boardArchivedFlow
                .onEach { handleBoardArchived(it) }
                .launchIn(this)

            // A restored board is handled by the same refresh path used for other board reloads.
            boardRepository.boardRestoredFlow
                .onEach { handleBoardRefresh(it) }
                .launchIn(this)

            homeRepository.folderDeletedFlow.onEach { handleFolderBoard(it) }.launchIn(this)

            workspaceRepository.workspaceFeatureAccessFlow.onEach { emitFeatureAccessUpdate(it) }.launchIn(this)
        }
    }

    // The first call refreshes even when refreshBoard is false. Example: getBoard(false) before
    // any success passes refresh = true, and after one success it passes false. Spaces are
    // reloaded whatever the board result is.
    fun getBoard(refreshBoard: Boolean) {
        viewModelScope.launch {
            val resource = boardRepository.getBoard(spaceId, boardId, refresh = refreshBoard || initBoard)
            if (resource is Resource.Success) initBoard = false
            homeRepository.getSpaces(null, false)
        }
    }

    fun renameBoard(newName: String) {
        viewModelScope.launch {
            // launchIn(this) makes the collector a child of the launched coroutine, so it is
            // cancelled with viewModelScope.
            boardRepository.setBoardTitle(spaceId, boardId, newName).onEach { handleRenameBoardResult(it) }.launchIn(this)
        }
    }

    fun deleteBoard() {
        viewModelScope.launch {
            // folderId may be null here when it was never assigned.
            boardRepository.deleteBoard(spaceId, boardId, folderId).onEach { deleteBoardResult(it) }.launchIn(this)
        }
    }

    fun archiveBoard() {
        viewModelScope.launch {
            // A new collector object is created for each emitted result, so it keeps no state from
            // one emission to the next.
            boardRepository.archiveBoard(spaceId, boardId, folderId).onEach { BoardViewModelArchiveBoardCollector(this@BoardViewModel).collect(it) }.launchIn(this)
        }
    }

    fun restoreBoard() {
        viewModelScope.launch {
            boardRepository.restoreBoard(spaceId, boardId).onEach { handleRestoreBoardResult(it) }.launchIn(this)
        }
    }

    // Clears the flag that deleteBoardView sets, together with setDefaultBoardView.
    fun updateSetDefaultBoardView() {
        _stateFlow.update {
            it.copy(setDefaultBoardView = false, userDeletedBoardView = false)
        }
    }

    // Decodes the access token on every read. The result is null when no token is stored or
    // decoding yields null.
    val userType: String? get() {
        val accessToken = preferences.accessToken
        return accessToken?.let { token ->
            val jwtUtils = JWTUtils.decode(token)
            jwtUtils?.userType
        }
    }

    fun createNewItemAttribute(attributeType: AttributeType) {
        viewModelScope.launch {
            // Resolves to the two-argument createNewItemAttribute, which receives this view model,
            // and runs it inside viewModelScope.
            createNewItemAttribute(attributeType, this@BoardViewModel)
        }
    }

    fun archiveGroup(groupId: Long) {
        viewModelScope.launch {
            boardRepository.archiveItemGroup(spaceId, boardId, groupId).onEach { BoardViewModelArchiveGroupCollector(this@BoardViewModel).collect(it) }.launchIn(this)
        }
    }

    fun deleteGroup(groupId: Long) {
        viewModelScope.launch {
            boardRepository.deleteItemGroup(spaceId, boardId, groupId).onEach { deleteGroupResult(it) }.launchIn(this)
        }
    }

    fun archiveItem(itemId: Long, isSubitem: Boolean) {
        viewModelScope.launch {
            // isSubitem is passed only to the collector, so the request is the same for items and
            // subitems.
            itemRepository.archiveItem(spaceId, boardId, itemId).onEach { BoardViewModelArchiveItemCollector(this@BoardViewModel, isSubitem).collect(it) }.launchIn(this)
        }
    }

    fun deleteItem(itemId: Long) {
        viewModelScope.launch {
            itemRepository.deleteItem(spaceId, boardId, itemId).onEach { deleteItemResult(it) }.launchIn(this)
        }
    }

    fun setFabExpanded(expanded: Boolean) {
        _stateFlow.update {
            it.copy(fabExpanded = expanded)
        }
    }

    // The tag is stored even when show is false, so the last tag stays in state until it is
    // overwritten.
    fun setShowBottomSheet(show: Boolean, bottomSheetTag: String?) {
        _stateFlow.update {
            it.copy(showBottomSheet = show, bottomSheetTag = bottomSheetTag)
        }
    }

    // Clears only the loading flag and errorType. fullscreenError and message are kept.
    fun resetErrorState() {
        _stateFlow.update {
            it.copy(isLoading = false, errorType = null)
        }
    }

    fun setMessage(message: UIText?) {
        _stateFlow.update { it.copy(message = message) }
    }

    fun setFiltersActive(active: Boolean) {
        _stateFlow.update { it.copy(filtersActive = active) }
    }

    fun setApplyFiltersToSubitems(applyFiltersToSubitems: Boolean) {
        _stateFlow.update { it.copy(applyFiltersToSubitems = applyFiltersToSubitems) }
    }

    fun setColumnsHidden(hidden: Boolean) {
        _stateFlow.update { it.copy(columnsHidden = hidden) }
    }

    fun setSortActive(active: Boolean) {
        _stateFlow.update { it.copy(sortActive = active) }
    }

    fun setKanbanViewFabSpecialCase(specialCase: Boolean) {
        _stateFlow.update { it.copy(kanbanFabSpecialCase = specialCase) }
    }

    fun setDefaultBoardView(boardViewId: Long) {
        viewModelScope.launch {
            boardRepository.setDefaultBoardView(
                spaceId,
                boardId,
                boardViewId
            ).onEach { handleSetDefaultBoardViewResult(boardViewId, it) }.launchIn(this)
        }
    }

    fun setBoardUserPreferences(boardViewId: Long, favourite: Boolean) {
        // Starts from the favourites of the board currently loaded, or from an empty list if none
        // is loaded. The whole edited list is sent, not just one change.
        val currentFavorites =
            boardFlow.value?.userPreferences?.favoriteViewIds?.toMutableList() ?: mutableListOf<Long>()
        // Example: favourites [3], favouring 5 sends [3, 5], and unfavouring 3 sends []. remove
        // drops only the first matching id.
        if (favourite) {
            currentFavorites.add(boardViewId)
        } else {
            currentFavorites.remove(boardViewId)
        }
        viewModelScope.launch {
            boardRepository
                .setBoardUserPreferences(
                    spaceId,
                    boardId,
                    BoardUserPreferencesRequest(currentFavorites)
                ).onEach { handleSetBoardUserPreferencesResult(boardViewId, favourite, it) }.launchIn(this)
        }
    }

    internal fun updateCurrentBoardView(boardViewId: Long) {
        // The flag is set to true only when the id equals the current selection. Any other id sets
        // selected = false on the current option, whatever that option's id is.
        if (_boardViewFlow.value != null && boardViewId == _boardViewFlow.value!!.id) {
            _boardViewFlow.update { it?.copy(selected = true) }
        } else {
            _boardViewFlow.update { it?.copy(selected = false) }
        }
        // Saves the result, which is null if nothing was selected.
        savedStateHandle[SELECTED_BOARD_VIEW_OPTION_KEY] = boardViewFlow.value
    }

    internal fun updateCurrentBoardView(
        boardViewId: Long,
        favourite: Boolean
    ) {
        // Ids other than the current selection are ignored, and saved state is written only when
        // the flags change.
        if (_boardViewFlow.value != null && boardViewId == _boardViewFlow.value!!.id) {
            _boardViewFlow.update { it?.copy(isFavourite = favourite) }
            savedStateHandle[SELECTED_BOARD_VIEW_OPTION_KEY] = boardViewFlow.value
        }
    }

    fun addNewViewType(boardTitleAndType: CreateBoardViewReq) {
        viewModelScope.launch {
            boardRepository
                .addNewView(spaceId = spaceId, boardId = boardId, boardTitleAndType)
                .onEach { handleNewViewType(it) }.launchIn(this)
        }
    }

    // Reached through the no-argument duplicateBoardView, which passes the selected view id.
    private fun duplicateBoardView(boardViewId: Long) {
        viewModelScope.launch {
            boardRepository
                .duplicateBoardView(spaceId, boardId, boardViewId)
                .onEach { duplicateBoardViewResult(it) }.launchIn(this)
        }
    }

    fun deleteBoardView(boardViewId: Long) {
        // userDeletedBoardView is set before the request starts and is cleared by updateSetDefaultBoardView.
        _stateFlow.update {
            it.copy(userDeletedBoardView = true)
        }
        viewModelScope.launch {
            boardRepository
                .deleteBoardView(spaceId, boardId, boardViewId)
                .onEach { deleteBoardViewResult(it) }.launchIn(this)
        }
    }

    private fun changeBoardViewVisibility(boardViewId: Long, visibility: BoardViewVisibility) {
        viewModelScope.launch {
            boardRepository.changeBoardViewVisibility(
                spaceId, boardId, boardViewId, visibility
            ).onEach { BoardViewModelChangeBoardViewVisibilityCollector(this@BoardViewModel).collect(it) }.launchIn(this)
        }
    }

    fun clearChangedBoardView() {
        _boardViewChangedFlow.value = null
    }

    // 0L means "no selected option". setDefaultBoardView() and duplicateBoardView() skip the
    // request on 0.
    val selectedBoardViewId: Long get() = boardViewOptionsFlow.value.firstOrNull { it.selected }?.id ?: 0L

    val selectedBoardViewOption: BoardViewOption?
        get() = boardViewOptionsFlow.value.firstOrNull { it.selected }

    // 0L when no option is marked as the default.
    internal val defaultBoardViewOptionId: Long get() = boardViewOptionsFlow.value.firstOrNull { it.isDefault }?.id ?: 0L

    fun renameBoardView(newName: String, id: Long) {
        updateBoardViewTitle(boardViewTitle = newName, boardViewId = id)
    }

    private fun updateBoardViewTitle(boardViewTitle: String, boardViewId: Long) {
        viewModelScope.launch {
            boardRepository
                .updateBoardViewTitle(
                    spaceId,
                    boardId,
                    boardViewId,
                    BoardViewTitleUpdateRequest(boardViewTitle)
                ).onEach { applyBoardViewTitleResult(this@BoardViewModel, boardViewTitle, it) }.launchIn(this)
        }
    }

    val isBoardOwner: Boolean get() {
        // Returns false when no authorizer has been assigned yet.
        return boardAuthorizer?.isBoardOwner ?: return false
    }

    fun setDefaultBoardView() {
        selectedBoardViewId.let { if (it != 0L) setDefaultBoardView(it) }
    }

    fun duplicateBoardView() {
        selectedBoardViewId.let { if (it != 0L) duplicateBoardView(it) }
    }

    fun changeBoardViewVisibility() {
        val id = selectedBoardViewId
        val boardViewOption = selectedBoardViewOption
        // Toggles the visibility: PUBLIC becomes PRIVATE, and PRIVATE or a missing option becomes
        // PUBLIC.
        var visibility = if (boardViewOption?.visibility == BoardViewVisibility.PUBLIC) {
            BoardViewVisibility.PRIVATE
        } else {
            BoardViewVisibility.PUBLIC
        }
        // Sends the request only when an option is selected.
        if (id != 0L && boardViewOption != null) {
            changeBoardViewVisibility(id, visibility)
        }
    }

    fun addBoardViewToFavorites() {
        val id = selectedBoardViewId
        val boardViewOption = selectedBoardViewOption
        // Asks for the opposite of the current favourite flag. With no selection the id is 0 and
        // favourite is false, so the favourites list is sent unchanged.
        setBoardUserPreferences(id, boardViewOption != null && !boardViewOption.isFavourite)
    }

    val privateViewsAccessType: AddBoardViewDialog.PrivateViewAccess get() {
        // Compared against the userType claim decoded from the access token. A null userType
        // matches none of these.
        val userRoles = listOf("ADMIN", "MEMBER", "OWNER")

        // canManageBoard is compared with true and with false explicitly, so a null value falls
        // through to PRIVATE_VIEWS_NOT_AVAILABLE. Example: feature available, canManageBoard false
        // and userType MEMBER gives CAN_CREATE_ONLY_PRIVATE_VIEWS.
        return if (FeaturesAccessHolder.isPrivateViewAvailable() &&
            stateFlow.value.canManageBoard == true &&
            userRoles.contains(userType)
        ) {
            AddBoardViewDialog.PrivateViewAccess.PRIVATE_VIEWS_FULLY_AVAILABLE
        } else if (FeaturesAccessHolder.isPrivateViewAvailable() &&
            stateFlow.value.canManageBoard == false &&
            userRoles.contains(userType)
        ) {
            AddBoardViewDialog.PrivateViewAccess.CAN_CREATE_ONLY_PRIVATE_VIEWS
        } else {
            AddBoardViewDialog.PrivateViewAccess.PRIVATE_VIEWS_NOT_AVAILABLE
        }
    }

    fun groupOptionsEnabled(): Pair<Boolean, UIText?> {
        // Checks run in order, and the first match picks the message. Example: a viewer on an
        // archived board gets the viewer message. A null canManageBoard counts as not allowed.
        return when {
            stateFlow.value.isViewer == true -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.disabled_for_viewer_message))
            }

            stateFlow.value.archived -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.board_view_archived_read_only_snack))
            }

            stateFlow.value.deleted -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.board_view_deleted_read_only_snack))
            }

            stateFlow.value.hasFeatureConflicts -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.board_feature_conflicts_error))
            }

            stateFlow.value.canManageBoard != true -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.action_only_for_board_owners_message))
            }

            else -> {
                Pair(true, null)
            }
        }
    }

    fun itemOptionsEnabled(): Pair<Boolean, UIText?> {
        // Same order as groupOptionsEnabled, except that the last check uses canEditBoard instead
        // of canManageBoard.
        return when {
            stateFlow.value.isViewer == true -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.disabled_for_viewer_message))
            }

            stateFlow.value.archived -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.board_view_archived_read_only_snack))
            }

            stateFlow.value.deleted -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.board_view_deleted_read_only_snack))
            }

            stateFlow.value.hasFeatureConflicts -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.board_feature_conflicts_error))
            }

            stateFlow.value.canEditBoard != true -> {
                Pair<Boolean, UIText?>(false, UIText.StringResource(R.string.action_only_for_board_owners_message))
            }

            else -> {
                Pair(true, null)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Only the two board topics are unsubscribed here. The space, workspace and bell-count
        // topics subscribed in subscribeToWSTopics are left as they are.
        webSocket.unsubscribe(WSTopic.BOARD, boardId)
        webSocket.unsubscribe(WSTopic.BOARD_PRIVATES, boardId)
    }

    internal fun subscribeToWSTopics(
        boardId: Long,
        spaceId: Long,
        subscribeToSpaceTopic: Boolean
    ) {
        // Runs on the main thread one second after the call. The posted block is a Handler
        // callback, not a viewModelScope coroutine.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                webSocket.subscribe(WSTopic.BOARD, boardId)
                webSocket.subscribe(WSTopic.BOARD_PRIVATES, boardId)
                if (subscribeToSpaceTopic) {
                    webSocket.subscribe(WSTopic.SPACE, spaceId)
                }
                // The workspace id is read from preferences when the block runs, not when
                // subscribeToWSTopics is called.
                webSocket.subscribe(WSTopic.WORKSPACE, preferences.workspaceId)
                webSocket.subscribe(WSTopic.NOTIFICATION_BELL_COUNT)
            },
            1000.milliseconds.inWholeMilliseconds
        )
    }

    // No replay and no buffer, so emit suspends until every current subscriber takes the event,
    // and events emitted with no subscriber are lost.
    internal val _liveUpdatesEventFlow = MutableSharedFlow<LiveUpdateEvent>()

    val liveUpdatesEventFlow = _liveUpdatesEventFlow

    sealed interface LiveUpdateEvent {
        data object FeatureAccessUpdate : LiveUpdateEvent
    }

    // isRefreshing stays true for exactly as long as the suspending getBoard call lasts.
    fun refreshBoard() {
        viewModelScope.launch {
            _stateFlow.update { it.copy(isRefreshing = true) }
            boardRepository.getBoard(spaceId, boardId, refresh = true)
            _stateFlow.update { it.copy(isRefreshing = false) }
        }
    }

    fun renameItem(itemId: Long, itemName: String) {
        // Returns without sending anything if the item is not in the loaded board or has no group
        // or ranking. The parent id may be null.
        val groupId = boardFlow.value?.items?.firstOrNull {
            it.id == itemId
        }?.itemGroupId ?: return
        val ranking = boardFlow.value?.items?.firstOrNull {
            it.id == itemId
        }?.ranking ?: return
        val parentId = boardFlow.value?.items?.firstOrNull {
            it.id == itemId
        }?.parentId
        // Group, ranking and parent are copied unchanged, so only the title differs from the
        // item's current values.
        val argItemUpdateRequest =
            ItemUpdateReq(
                itemGroupId = groupId,
                ranking = ranking,
                title = itemName,
                parentId = parentId
            )

        viewModelScope.launch {
            itemRepository.updateItem(spaceId, boardId, itemId, argItemUpdateRequest)
                .onEach { handleRenameItemResult(it) }.launchIn(this)
        }
    }

    sealed interface BoardUIEvent {
        data object ExpandAllGroups : BoardUIEvent

        data object CollapseAllGroups : BoardUIEvent

        data object Filter : BoardUIEvent

        data object Sort : BoardUIEvent

        data object ColumnVisibility : BoardUIEvent

        data object MoreOptionsForView : BoardUIEvent

        data object AddNewGroup : BoardUIEvent

        data object AddNewColumn : BoardUIEvent

        data object SomethingWentWrong : BoardUIEvent

        data class ViewDuplicatedAttribute(val attributeId: Long) : BoardUIEvent

        data object AddNewItem : BoardUIEvent
    }

    fun setItemTerminology(entityName: String, childEntityName: String) {
        viewModelScope.launch {
            // collect suspends this coroutine until the flow ends. Unlike the onEach handlers, one
            // collector object receives every emission.
            boardRepository.setItemTerminology(spaceId, boardId, entityName, childEntityName)
                .collect(BoardViewModelItemTerminologyCollector(this@BoardViewModel))
        }
    }

    fun convertToItem(itemId: Long, itemTitle: String, itemParentId: Long?, itemGroupId: Long) {
        // The neighbours are the parent items of every grouped entry in the target group. The list
        // is empty if the board is not loaded.
        val neighborRankings = boardFlow.value?.groupedItemsAndSubitems?.values?.filter {
            it.parentItem.itemGroupId == itemGroupId
        }?.map {
            it.parentItem
        } ?: emptyList()
        // Computed from the board snapshot at call time, before the coroutine starts, with the
        // former parent id as the target.
        val ranking = RankingHandlerHelper.getRankingNearTarget(
            neighborRankings.toMutableList(),
            itemParentId
        )
        viewModelScope.launch {
            BoardViewModelConvertToItemUpdate(this@BoardViewModel, itemGroupId, ranking, itemTitle, itemId).run(this)
        }
    }

    fun addSubitem(parentId: Long, subItemTitle: String) {
        // Does nothing when the current user is unknown.
        val userId = UsersHolder.me?.user?.id ?: return
        val groupId = boardFlow.value?.items?.firstOrNull {
            it.id == parentId
        }?.itemGroupId ?: -1L

        // -1L marks a parent that is not in the loaded items. In that case no subitem is created.
        if (groupId == -1L) return
        viewModelScope.launch {
            // The subitem goes into its parent's group, and the current user is added as its owner
            // subscriber.
            val itemCreateRequest =
                ItemCreateReq(
                    itemGroupId = groupId,
                    title = subItemTitle,
                    parentId = parentId,
                    subscriptions = listOf(
                        Subscription(id = userId, team = false, owner = true)
                    )
                )

            itemRepository
                .createItem(spaceId, boardId, itemCreateRequest)
                .onEach { handleSubitemAdded(userId, groupId, it) }.launchIn(this)
        }
    }

    companion object {
        /**
         * Key under which the selected BoardViewOption is kept in SavedStateHandle.
         */
        private const val SELECTED_BOARD_VIEW_OPTION_KEY = "SELECTED_BOARD_VIEW_OPTION_KEY"
    }
}
