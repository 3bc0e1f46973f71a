/*
 * Immutable UI state for the date configuration screen; every field has a default, so a bare
 * constructor call gives an idle, unchanged state with an empty title and no error.
 */
package com.valvivik.android.ui.date_attribute.config

import com.valvivik.android.data.error.ErrorType

data class DateConfigFragmentState(
    val isLoading: Boolean = false,
    val isConfigChanged: Boolean = false,
    val title: String = "",
    val showCurrentYear: Boolean = false,
    val showDayOfWeek: Boolean = false,
    val showTime: Boolean = false,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null
)
