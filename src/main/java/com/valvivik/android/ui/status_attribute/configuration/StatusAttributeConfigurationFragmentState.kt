package com.valvivik.android.ui.status_attribute.configuration

import com.valvivik.android.data.error.ErrorType

/**
 * View model UI state; all defaults mean idle, unedited, unsaved and error-free.
 */
data class StatusAttributeConfigurationFragmentState(
    val isLoading: Boolean = false,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null,
    val edited: Boolean = false,
    val isMaxNumberReached: Boolean = false,
)
