/*
 * Holds the screen's display state as an immutable value, defaulting to not loading, no error and
 * both date and time pairs unset.
 */
package com.valvivik.android.ui.timeline_attribute

import com.valvivik.android.data.error.ErrorType

data class TimelineAttributeFragmentState(
    val isLoading: Boolean = false,
    val isDateChanged: Boolean = false,
    val timeEnabled: Boolean = false,
    val formattedDate: Pair<String?, String?> = null to null,
    val formattedTime: Pair<String?, String?> = null to null,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null
)
