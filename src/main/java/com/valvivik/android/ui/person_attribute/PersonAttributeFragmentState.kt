/*
 * Holds the screen's UI state as one immutable snapshot; its defaults describe an idle, unedited
 * screen with no error.
 */
package com.valvivik.android.ui.person_attribute

import com.valvivik.android.data.error.ErrorType

data class PersonAttributeFragmentState(
    val isLoading: Boolean = false,
    val limit: Int = 0,
    val limitReached: Boolean = false,
    val showBanner: Boolean = false,
    val selectionsEdited: Boolean = false,
    val searchQuery: String = "",
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null,
)
