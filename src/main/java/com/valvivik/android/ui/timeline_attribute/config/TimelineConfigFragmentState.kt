/*
 * Immutable screen state whose fields all default to false, empty or null, so the no-argument
 * constructor gives the initial state.
 */
package com.valvivik.android.ui.timeline_attribute.config

import com.valvivik.android.data.error.ErrorType

data class TimelineConfigFragmentState(
    val isLoading: Boolean = false,
    val isConfigChanged: Boolean = false,
    val title: String = "",
    val showCurrentYear: Boolean = false,
    val showTime: Boolean = false,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null
)
