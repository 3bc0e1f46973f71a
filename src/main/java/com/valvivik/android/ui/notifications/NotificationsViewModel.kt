package com.valvivik.android.ui.notifications

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.notification.NotificationGroup
import com.valvivik.android.data.model.notification.NotificationWithUserData
import com.valvivik.android.data.model.notification.NotificationsResp
import com.valvivik.android.data.repository.NotificationsRepository
import com.valvivik.android.data.repository.UsersRepository
import com.valvivik.android.data.ws.events.ws_events.WSTopic
import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Shared by the notifications screen and its four tabs: one list, one paging state and one tab
 * state per group, and the bell count, which is reset on the server while the screen is shown.
 */
class NotificationsViewModel @Inject constructor(
    private val notificationsRepository: NotificationsRepository,
    private val usersRepository: UsersRepository,
    private val webSocket: WebSocket,
) : BaseViewModel() {

    /**
     * One group's list; scrollToTop is set when a first page replaced the list.
     */
    data class NotificationsData(
        val notifications: List<NotificationWithUserData>?,
        val scrollToTop: Boolean = false,
    )

    data class NotificationsGroupState(
        val isCountLoading: Boolean = true,
        val count: Int = 0,
        val hasMoreToLoad: Boolean = true,
    )

    internal val _notificationsFragmentStateFlow = MutableStateFlow(NotificationFragmentState())
    val notificationsFragmentStateFlow: StateFlow<NotificationFragmentState> = _notificationsFragmentStateFlow.asStateFlow()

    internal val _allNotificationsFlow = MutableStateFlow(NotificationsData(null))
    internal val _unreadNotificationsFlow = MutableStateFlow(NotificationsData(null))
    internal val _mentionedNotificationsFlow = MutableStateFlow(NotificationsData(null))
    internal val _assignedNotificationsFlow = MutableStateFlow(NotificationsData(null))

    internal val _allNotificationsStateFlow = MutableStateFlow(NotificationsGroupState())
    internal val _unreadNotificationsStateFlow = MutableStateFlow(NotificationsGroupState())
    internal val _mentionedNotificationsStateFlow = MutableStateFlow(NotificationsGroupState())
    internal val _assignedNotificationsStateFlow = MutableStateFlow(NotificationsGroupState())

    private val tabStates = NotificationGroup.entries.associateWith { MutableStateFlow(NotificationsTabFragmentState()) }

    /**
     * True while the screen is resumed; live counts and user changes refresh the lists only then.
     */
    var isNotificationFragmentActive = false
        private set

    init {
        webSocket.subscribe(WSTopic.NOTIFICATION_BELL_COUNT)
        webSocket.subscribe(WSTopic.PRIVATES)
        usersRepository.getLocalBellNotificationsCountFlow().onEach { handleLiveUpdateCount(it) }.launchIn(viewModelScope)
        usersRepository.allUsersFlow.onEach { handleUserChangesResult(it) }.launchIn(viewModelScope)
        NotificationGroup.entries.forEach { fetchNotifications(it, 0) }
    }

    fun notificationsFlow(group: NotificationGroup): StateFlow<NotificationsData> = listFlow(group).asStateFlow()

    fun tabState(group: NotificationGroup): StateFlow<NotificationsTabFragmentState> = tabStates.getValue(group).asStateFlow()

    fun onEvent(event: NotificationsTabFragmentEvent) {
        when (event) {
            is NotificationsTabFragmentEvent.RefreshNotifications -> viewModelScope.launch {
                tabStates.getValue(event.group).update { it.copy(isRefreshing = true, page = 0) }
                _notificationsFragmentStateFlow.update { it.copy(isRefreshing = true) }
                notificationsRepository.getNotifications(event.group, 0)
                    .collect(FetchNotificationsByGroupTypeCollector(this@NotificationsViewModel, event.group, 0))
                tabStates.getValue(event.group).update { it.copy(isRefreshing = false) }
                _notificationsFragmentStateFlow.update { it.copy(isRefreshing = false) }
            }
            is NotificationsTabFragmentEvent.FetchMoreNotifications -> {
                val state = tabStates.getValue(event.group).value
                // One page at a time, and only while the server said more follow.
                if (groupState(event.group).value.hasMoreToLoad && !_notificationsFragmentStateFlow.value.isLoading) {
                    tabStates.getValue(event.group).update { it.copy(page = state.page + 1) }
                    fetchNotifications(event.group, state.page + 1)
                }
            }
            is NotificationsTabFragmentEvent.MarkAsRead -> viewModelScope.launch {
                notificationsRepository.readNotification(event.notificationId)
                    .collect(MarkAsReadCollector(this@NotificationsViewModel, event.showLoading))
            }
            is NotificationsTabFragmentEvent.MarkAsUnread -> viewModelScope.launch {
                notificationsRepository.unreadNotification(event.notificationId)
                    .collect(MarkAsReadCollector(this@NotificationsViewModel, true))
            }
            is NotificationsTabFragmentEvent.DeleteNotification -> viewModelScope.launch {
                notificationsRepository.deleteNotification(event.notificationId).collect {
                    handleDeleteNotificationResult(it, event.notificationId)
                }
            }
        }
    }

    fun showBottomSheet(group: NotificationGroup, item: NotificationWithUserData?) {
        tabStates.getValue(group).update { it.copy(showBottomSheet = item != null, selectedItem = item) }
    }

    fun toggleExpanded(notification: NotificationWithUserData) {
        NotificationGroup.entries.forEach { group ->
            listFlow(group).update { data ->
                data.copy(notifications = data.notifications?.map { if (it.id == notification.id) it.copy(expanded = !notification.expanded) else it }, scrollToTop = false)
            }
        }
    }

    /**
     * The screen is shown: what it shows counts as seen, so the bell count goes back to zero.
     */
    fun setNotificationFragmentActive(active: Boolean) {
        isNotificationFragmentActive = active
        if (active) {
            viewModelScope.launch {
                usersRepository.resetBellCount().collect {
                    if (it is Resource.Success) usersRepository.wsUpdateBellNotificationCount(0)
                }
            }
        }
    }

    fun resetError() {
        _notificationsFragmentStateFlow.update { it.copy(errorType = null) }
    }

    internal fun fetchNotifications(group: NotificationGroup, page: Int) {
        viewModelScope.launch {
            notificationsRepository.getNotifications(group, page)
                .collect(FetchNotificationsByGroupTypeCollector(this@NotificationsViewModel, group, page))
        }
    }

    internal fun fetchLatestNotification(group: NotificationGroup) {
        viewModelScope.launch {
            notificationsRepository.getNotifications(group, 0)
                .collect(FetchLatestNotificationCollector(this@NotificationsViewModel, group))
        }
    }

    /**
     * Puts the notifications of the latest page that the list doesn't hold yet at its top.
     */
    internal fun addLatestNotificationsToTheFlow(result: Resource<NotificationsResp>, group: NotificationGroup) {
        val latest = result.data?.content ?: return
        listFlow(group).update { data ->
            val known = data.notifications.orEmpty().map { it.id }.toSet()
            val added = latest.filter { it.id !in known }.map { notification ->
                NotificationWithUserData(notification, UsersHolder.users?.firstOrNull { it.id == notification.triggeredById })
            }
            if (added.isEmpty()) data else NotificationsData(added + data.notifications.orEmpty(), true)
        }
    }

    internal fun updateNotificationInCachedLists(notification: NotificationWithUserData) {
        NotificationGroup.entries.forEach { group ->
            listFlow(group).update { data ->
                data.copy(
                    notifications = data.notifications?.map { if (it.id == notification.id) notification.copy(expanded = it.expanded) else it },
                    scrollToTop = false,
                )
            }
        }
    }

    internal fun deleteNotificationInCachedLists(notificationId: Long) {
        NotificationGroup.entries.forEach { group ->
            listFlow(group).update { data ->
                data.copy(notifications = data.notifications?.filter { it.id != notificationId }, scrollToTop = false)
            }
        }
    }

    /**
     * Names and photos of the people who triggered the notifications, as the users cache holds them now.
     */
    internal fun updateUserChanges() {
        NotificationGroup.entries.forEach { group ->
            listFlow(group).update { data ->
                data.copy(
                    notifications = data.notifications?.map { item ->
                        val user = UsersHolder.users?.firstOrNull { it.id == item.triggeredById } ?: return@map item
                        item.copy(
                            triggeredByImageUrl = user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall,
                            triggeredByName = user.name,
                            isTriggeredByUserDeleted = user.deleted,
                            photoBackgroundColor = user.photoBackgroundColor,
                        )
                    },
                    scrollToTop = false,
                )
            }
        }
    }

    private fun listFlow(group: NotificationGroup) = when (group) {
        NotificationGroup.ALL -> _allNotificationsFlow
        NotificationGroup.UNREAD -> _unreadNotificationsFlow
        NotificationGroup.MENTIONED -> _mentionedNotificationsFlow
        NotificationGroup.ASSIGNED -> _assignedNotificationsFlow
    }

    private fun groupState(group: NotificationGroup) = when (group) {
        NotificationGroup.ALL -> _allNotificationsStateFlow
        NotificationGroup.UNREAD -> _unreadNotificationsStateFlow
        NotificationGroup.MENTIONED -> _mentionedNotificationsStateFlow
        NotificationGroup.ASSIGNED -> _assignedNotificationsStateFlow
    }
}
