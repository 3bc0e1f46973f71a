/*
 * Applies the result of marking a notification as read. A successful result re-pairs the returned
 * notification with its triggering user from UsersHolder, the first whose id matches or null. It
 * then replaces that notification in the view model's cached lists. Every handled emission
 * replaces the whole fragment state, so a success or error also clears any error or loading flag
 * left from before.
 */
package com.valvivik.android.ui.notifications

import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.notification.Notification
import com.valvivik.android.data.model.notification.NotificationWithUserData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * With showLoading false, Loading emissions change nothing, so the fragment shows no spinner while
 * the request runs.
 */
internal class MarkAsReadCollector(
    private val model: NotificationsViewModel,
    private val showLoading: Boolean,
) : FlowCollector<Resource<Notification>> {
    override suspend fun emit(result: Resource<Notification>) {
        when (result) {
            is Resource.Success -> {
                // A success with null data skips the cache update but still ends loading below.
                result.data?.let { notification ->
                    model.updateNotificationInCachedLists(
                        NotificationWithUserData(
                            notification,
                            UsersHolder.users?.firstOrNull { it.id == notification.triggeredById },
                        ),
                    )
                }
                model._notificationsFragmentStateFlow.update {
                    NotificationFragmentState(
                        isLoading = false,
                    )
                }
            }
            is Resource.Error -> {
                model._notificationsFragmentStateFlow.update {
                    NotificationFragmentState(
                        errorType = result.errorType,
                        isLoading = false,
                    )
                }
            }
            is Resource.Loading -> {
                // When loading is shown, the fresh state also clears any earlier errorType.
                if (showLoading) {
                    model._notificationsFragmentStateFlow.update {
                        NotificationFragmentState(isLoading = true)
                    }
                }
            }
        }
    }
}
