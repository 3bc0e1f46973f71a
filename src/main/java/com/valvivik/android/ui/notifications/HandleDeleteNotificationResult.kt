/*
 * Applies the result of deleting one notification. Success removes it from the cached lists before
 * loading ends. Each branch replaces the whole fragment state, so a new state drops any earlier
 * error, and fields it does not set take the constructor defaults.
 */
package com.valvivik.android.ui.notifications

import com.valvivik.android.data.model.Resource
import kotlinx.coroutines.flow.update

internal fun NotificationsViewModel.handleDeleteNotificationResult(
    resource: Resource<Unit>,
    notificationId: Long,
) {
    when (resource) {
        is Resource.Success -> {
            deleteNotificationInCachedLists(notificationId)
            _notificationsFragmentStateFlow.update {
                NotificationFragmentState(isLoading = false)
            }
        }
        is Resource.Error -> {
            _notificationsFragmentStateFlow.update {
                NotificationFragmentState(isLoading = false, errorType = resource.errorType)
            }
        }
        is Resource.Loading -> {
            _notificationsFragmentStateFlow.update {
                NotificationFragmentState(isLoading = true)
            }
        }
    }
}
