/*
 * Runs fetchLatestNotification once for every NotificationGroup entry. This happens only while the
 * fragment is active, the count is positive, and the fragment state shows neither loading nor an
 * error.
 */
package com.valvivik.android.ui.notifications

import com.valvivik.android.data.model.notification.NotificationGroup

internal fun NotificationsViewModel.handleLiveUpdateCount(
    count: Int?,
) {
    if (isNotificationFragmentActive && count != null &&
        count > 0 && !_notificationsFragmentStateFlow.value.isLoading &&
        _notificationsFragmentStateFlow.value.errorType == null
    ) {
        NotificationGroup.entries.forEach {
            fetchLatestNotification(it)
        }
    }
}
