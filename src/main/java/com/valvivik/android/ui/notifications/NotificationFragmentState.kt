/*
 * Holds the notifications screen's state: loading at first, with no error, not refreshing, and no
 * request to fetch the count.
 */
package com.valvivik.android.ui.notifications

import com.valvivik.android.data.error.ErrorType

data class NotificationFragmentState(
    val isLoading: Boolean = true, val errorType: ErrorType? = null, val isRefreshing: Boolean = false,
    val shouldFetchNotificationsCount: Boolean = false,
)
