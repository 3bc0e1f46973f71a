/*
 * UI state for the subscriptions screen; the defaults describe an idle screen with no edits, an
 * empty query and no error.
 */
package com.valvivik.android.ui.task.subscriptions

import com.valvivik.android.data.error.ErrorType

data class SubscriptionsFragmentState(
    val isLoading: Boolean = false,
    val selectionsEdited: Boolean = false,
    val searchQuery: String = "",
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null
)
