/*
 * Collects a paged notifications fetch for one group and writes the outcome into the view model's
 * shared state flows. Each emission updates two places: the fragment-wide state (loading, error
 * and the count-fetch flag) and the group's own list and state flows. Errors end the loading and
 * stop the count spinner. Successes attach the triggering user to each notification and merge the
 * page into the group's list. Only ALL, UNREAD, MENTIONED and ASSIGNED have flows here; any other
 * group only affects the fragment-wide state.
 */
package com.valvivik.android.ui.notifications

import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.notification.NotificationGroup
import com.valvivik.android.data.model.notification.NotificationWithUserData
import com.valvivik.android.data.model.notification.NotificationsResp
import com.valvivik.android.ui.notifications.NotificationsViewModel.NotificationsData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * page is zero-based here: 0 marks a fresh first page and any other value marks a continuation.
 */
internal class FetchNotificationsByGroupTypeCollector(
    private val model: NotificationsViewModel,
    private val group: NotificationGroup,
    private val page: Int,
) : FlowCollector<Resource<NotificationsResp>> {
    override suspend fun emit(result: Resource<NotificationsResp>) {
        when (result) {
            is Resource.Error -> {
                // shouldFetchNotificationsCount is cleared on error as well as on success, so a
                // failed fetch does not leave a count request pending.
                model._notificationsFragmentStateFlow.update {
                    it.copy(
                        isLoading = false,
                        errorType = result.errorType,
                        shouldFetchNotificationsCount = false,
                    )
                }
                // Only the spinner flag is reset here; the group's count, hasMoreToLoad and list
                // keep their values from the last successful page.
                when (group) {
                    NotificationGroup.ALL -> {
                        model._allNotificationsStateFlow.update {
                            it.copy(
                                isCountLoading = false,
                            )
                        }
                    }
                    NotificationGroup.UNREAD -> {
                        model._unreadNotificationsStateFlow.update {
                            it.copy(
                                isCountLoading = false,
                            )
                        }
                    }
                    NotificationGroup.MENTIONED -> {
                        model._mentionedNotificationsStateFlow.update {
                            it.copy(
                                isCountLoading = false,
                            )
                        }
                    }
                    NotificationGroup.ASSIGNED -> {
                        model._assignedNotificationsStateFlow.update {
                            it.copy(
                                isCountLoading = false,
                            )
                        }
                    }
                    else -> {}
                }
            }

            is Resource.Loading -> {
                // Loading sets only this fragment-wide flag and leaves the group flows untouched.
                model._notificationsFragmentStateFlow.update {
                    it.copy(isLoading = true)
                }
            }

            is Resource.Success -> {
                // Each notification is paired with the first cached user whose id equals
                // triggeredById; the user is null when nothing matches or UsersHolder.users is
                // null. A null data or content gives a null list, and the branches below treat
                // that as an empty page.
                val notificationsList = result.data?.content?.map { notification ->
                    NotificationWithUserData(
                        notification,
                        UsersHolder.users?.firstOrNull { it.id == notification.triggeredById },
                    )
                }

                // Later pages are appended to the current list; the first page replaces it.
                when (group) {
                    NotificationGroup.ALL -> {
                        model._allNotificationsFlow.update {
                            // Example: page 0 with 20 items sets the list to those 20 and passes
                            // true. Page 1 with 20 more then gives 40 items, built through the
                            // one-argument constructor. If the current list is null, the safe call
                            // keeps it null for later pages.
                            if (page != 0) NotificationsData(it.notifications?.plus(notificationsList ?: listOf())) else NotificationsData(notificationsList ?: listOf(), true)
                        }
                        // hasMoreToLoad is true only when the response says last == false. Missing
                        // data gives false, and count falls back to 0.
                        model._allNotificationsStateFlow.update {
                            it.copy(
                                isCountLoading = false,
                                count = result.data?.number ?: 0,
                                hasMoreToLoad = result.data?.last == false,
                            )
                        }
                    }
                    NotificationGroup.UNREAD -> {
                        model._unreadNotificationsFlow.update {
                            if (page != 0) NotificationsData(it.notifications?.plus(notificationsList ?: listOf())) else NotificationsData(notificationsList ?: listOf(), true)
                        }
                        model._unreadNotificationsStateFlow.update {
                            it.copy(
                                isCountLoading = false,
                                count = result.data?.number ?: 0,
                                hasMoreToLoad = result.data?.last == false,
                            )
                        }
                    }
                    NotificationGroup.MENTIONED -> {
                        model._mentionedNotificationsFlow.update {
                            if (page != 0) NotificationsData(it.notifications?.plus(notificationsList ?: listOf())) else NotificationsData(notificationsList ?: listOf(), true)
                        }
                        model._mentionedNotificationsStateFlow.update {
                            it.copy(
                                isCountLoading = false,
                                count = result.data?.number ?: 0,
                                hasMoreToLoad = result.data?.last == false,
                            )
                        }
                    }
                    NotificationGroup.ASSIGNED -> {
                        model._assignedNotificationsFlow.update {
                            if (page != 0) NotificationsData(it.notifications?.plus(notificationsList ?: listOf())) else NotificationsData(notificationsList ?: listOf(), true)
                        }
                        model._assignedNotificationsStateFlow.update {
                            it.copy(
                                isCountLoading = false,
                                count = result.data?.number ?: 0,
                                hasMoreToLoad = result.data?.last == false,
                            )
                        }
                    }
                    else -> {}
                }
                // The fragment-wide loading state ends only after the group's list and state have
                // been updated.
                model._notificationsFragmentStateFlow.update {
                    it.copy(
                        isLoading = false,
                        shouldFetchNotificationsCount = false,
                    )
                }
            }
        }
    }
}
