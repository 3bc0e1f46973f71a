/*
 * Holds a notifications tab's state: paging starts at page 0 with more assumed available, and the
 * selected item is kept for the bottom sheet.
 */
package com.valvivik.android.ui.notifications

import com.valvivik.android.data.model.notification.NotificationWithUserData

data class NotificationsTabFragmentState(
    val isRefreshing: Boolean = false,
    val page: Int = 0,
    val hasMore: Boolean = true,
    val showBottomSheet: Boolean = false,
    val selectedItem: NotificationWithUserData? = null
)
