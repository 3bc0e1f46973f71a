/*
 * Holds the home screen's state and its one-off events. Two flows collected from construction keep
 * the favorites tab and the bell count current. init() loads recent and favorite boards,
 * subscribes to web socket topics and sends the deep-link events once. Recent boards are kept as a
 * Board list beside the screen items, so whenever favorites change the recent items are re-marked
 * from the new favorite ids. An error is written to errorType, and no successful load clears it;
 * resetStateError does.
 */
package com.valvivik.android.ui.home

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.home.Board
import com.valvivik.android.data.model.home.viewModels.BoardListViewModel
import com.valvivik.android.data.model.users.UserEdit
import com.valvivik.android.data.repository.FavoritesRepository
import com.valvivik.android.data.repository.RecentRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.ws.events.ws_events.WSTopic
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.shared.BaseViewModel
import com.valvivik.android.utils.UIText
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The home screen: the recent and favorite boards its tabs show, the notification bell, the
 * timezone check and the space deep links it was opened with.
 */
class HomeViewModel @Inject constructor(
    private val recentRepository: RecentRepository,
    private val favoritesRepository: FavoritesRepository,
    private val usersRepository: UsersRepository,
    private val preferences: Preferences,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Set after construction. Calling init() before it is set throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var webSocket: WebSocket

    /**
     * Read once when the view model is built. A key present with a null value throws here.
     */
    private val args = HomeFragmentArgs.fromSavedStateHandle(savedStateHandle)
    /**
     * Keeps a repeated init() call from sending the deep-link events again while this view model
     * lives.
     */
    private var deeplinkHandled = false
    private var recentBoards: List<Board>? = null

    private val _homeFragmentState = MutableStateFlow(HomeFragmentState())
    val homeFragmentState: StateFlow<HomeFragmentState> = _homeFragmentState.asStateFlow()

    /**
     * Buffered, so events sent before the screen starts collecting wait in the queue.
     * receiveAsFlow hands each event to a single collector once.
     */
    private val _homeFragmentEvents = Channel<HomeUIEvent?>(Channel.BUFFERED)
    val homeFragmentEvents: Flow<HomeUIEvent?> = _homeFragmentEvents.receiveAsFlow()

    /** The count the bell last showed, so it shakes only when the count changes. */
    var notificationBellCount: Int? = null

    /** Set once the signed-in user is loaded; the screen then compares its timezone with the device's. */
    var checkForTimezoneUpdate = false

    /**
     * Both collectors start with the view model and run until viewModelScope is cancelled.
     * Favorite resources that are not Success are ignored.
     */
    init {
        // Favorites change here and on other screens (spaces list, board menu); the tabs follow them.
        favoritesRepository.getFavoriteBoardsFlow().onEach { resource ->
            if (resource is Resource.Success) showBoards(favorites = resource.data.orEmpty())
        }.launchIn(viewModelScope)
        usersRepository.getLocalBellNotificationsCountFlow().onEach { count ->
            _homeFragmentState.update { it.copy(notificationCount = count) }
        }.launchIn(viewModelScope)
    }

    /**
     * Loads the screen for a signed-in user; the space deep link it was opened with is sent once.
     */
    fun init() {
        if (!deeplinkHandled) {
            deeplinkHandled = true
            viewModelScope.launch {
                // At most one deep-link event is sent, and showMyOtherBoards wins. With
                // deeplinkSpaceId 5 and that flag true, only SpaceDeeplinkShowMyOtherBoards goes
                // out.
                when {
                    args.deeplinkSpaceShowMyOtherBoards -> _homeFragmentEvents.send(HomeUIEvent.SpaceDeeplinkShowMyOtherBoards)
                    args.deeplinkSpaceId != -1L -> _homeFragmentEvents.send(HomeUIEvent.SpaceDeeplink)
                }
                if (args.showNotificationActionNotAvailable) _homeFragmentEvents.send(HomeUIEvent.ShowNotificationActionNotAvailable)
            }
        }
        // These subscriptions run on every init() call, not just the first.
        webSocket.subscribe(WSTopic.WORKSPACE, preferences.workspaceId)
        webSocket.subscribe(WSTopic.NOTIFICATION_BELL_COUNT)
        viewModelScope.launch {
            _homeFragmentState.update { it.copy(loading = true) }
            loadBoards(refresh = false)
            // Suspends until the bell count flow emits its first value, so loading stays true
            // until then.
            usersRepository.getBellCount().first()
            if (usersRepository.getUser().data != null) checkForTimezoneUpdate = true
            _homeFragmentState.update { it.copy(loading = false) }
        }
    }

    /**
     * Uses isRefreshing instead of loading and asks favorites to refresh. getRecentList takes no
     * refresh flag.
     */
    fun refreshRecentAndFavoriteBoards() {
        viewModelScope.launch {
            _homeFragmentState.update { it.copy(isRefreshing = true) }
            loadBoards(refresh = true)
            _homeFragmentState.update { it.copy(isRefreshing = false) }
        }
    }

    private suspend fun loadBoards(refresh: Boolean) {
        val recent = recentRepository.getRecentList()
        val favorites = favoritesRepository.getFavorites(refresh)
        // Only one error is kept, and recent takes precedence: if both fail, the favorites error
        // is dropped.
        val error = recent.errorType ?: favorites.errorType
        if (error != null) _homeFragmentState.update { it.copy(errorType = error) }
        // A failed load keeps what is already shown. Recent falls back to the last list, and
        // favorites are rebuilt from the items in state.
        recentBoards = recent.data ?: recentBoards
        showBoards(favorites = favorites.data ?: _homeFragmentState.value.favorites?.map { it.toBoard() }.orEmpty())
    }

    /**
     * Rebuilds both tabs from one favorites list, marking a recent board favorite when its id is
     * among them. For example, favorite ids {3, 7} and recent [7, 9] mark 7 and leave 9 unmarked.
     * With no recent boards loaded, the recent tab is left as it is.
     */
    private fun showBoards(favorites: List<Board>) {
        val favoriteIds = favorites.map { it.boardId }.toSet()
        _homeFragmentState.update { state ->
            state.copy(
                favorites = favorites.map { it.toItem(true) },
                recentList = recentBoards?.map { it.toItem(it.boardId in favoriteIds) } ?: state.recentList,
            )
        }
    }

    /**
     * Arguments are positional, and Board and BoardListViewModel order their fields differently.
     * Both mappers must change together when either class does, and toBoard drops the favorite
     * flag.
     */
    private fun Board.toItem(favorite: Boolean) = BoardListViewModel(boardId, boardName, spaceId, spaceName, boardKind, favorite)

    private fun BoardListViewModel.toBoard() = Board(boardId, boardName, boardKind, spaceId, spaceName)

    /**
     * The board just opened goes to the top of the recent list.
     */
    fun newRecent(item: BoardListViewModel) {
        // Moves the board to the front without duplicating it: recent [4, 7, 9] with 7 opened
        // gives [7, 4, 9]. The item's own favorite flag is kept as passed.
        recentBoards = listOf(item.toBoard()) + recentBoards.orEmpty().filterNot { it.boardId == item.boardId }
        _homeFragmentState.update { state ->
            state.copy(recentList = listOf(item) + state.recentList.orEmpty().filterNot { it.boardId == item.boardId })
        }
    }

    fun addToFavorites(spaceId: Long, boardId: Long) {
        viewModelScope.launch {
            // last() waits for the flow's final emission. Success changes no state here, so the
            // tabs follow only through the favorites flow or a later load.
            val result = favoritesRepository.addToFavorites(spaceId, boardId).last()
            if (result is Resource.Error) _homeFragmentState.update { it.copy(errorType = result.errorType) }
        }
    }

    fun removeFromFavorites(spaceId: Long, boardId: Long) {
        viewModelScope.launch {
            val result = favoritesRepository.removeFromFavorites(spaceId, boardId).last()
            if (result is Resource.Error) _homeFragmentState.update { it.copy(errorType = result.errorType) }
        }
    }

    /**
     * A board deleted, archived or no longer shared leaves both tabs.
     */
    fun excludeDeletedBoard(boardId: Long) {
        // Lists that are not loaded yet stay null instead of becoming empty.
        recentBoards = recentBoards?.filterNot { it.boardId == boardId }
        _homeFragmentState.update { state ->
            state.copy(
                recentList = state.recentList?.filterNot { it.boardId == boardId },
                favorites = state.favorites?.filterNot { it.boardId == boardId },
            )
        }
    }

    fun setMessage(message: UIText?) {
        _homeFragmentState.update { it.copy(message = message) }
    }

    fun resetStateError() {
        _homeFragmentState.update { it.copy(errorType = null) }
    }

    /**
     * Gives the signed-in user the device's timezone.
     */
    fun updateUserTimezone() {
        // Does nothing when UsersHolder holds no user.
        val user = UsersHolder.me?.user ?: return
        viewModelScope.launch {
            val edit = UserEdit(user).apply { timeZone = ZoneId.systemDefault().id }
            val result = usersRepository.setAuthUser(edit).last()
            if (result is Resource.Success) {
                // Reloading the user updates UsersHolder and the zone dates are shown in.
                usersRepository.getUser(refresh = true)
                // Sent after the reload call returns. Any result that is not Success sets
                // errorType from that result instead.
                _homeFragmentEvents.send(HomeUIEvent.TimezoneChanged)
            } else {
                _homeFragmentState.update { it.copy(errorType = result.errorType) }
            }
        }
    }
}
