/*
 * Holds the person config screen's UI state as an immutable data class; the defaults describe an
 * idle screen with an empty title, no limit, no option selected and no error.
 */
package com.valvivik.android.ui.person_attribute.config

import com.valvivik.android.data.error.ErrorType

data class PersonConfigFragmentState(
    val isLoading: Boolean = false,
    val isConfigChanged: Boolean = false,

    val title: String = "",
    val personLimit: String? = null,

    val selectedOne: Boolean = false,
    val selectedTwo: Boolean = false,
    val selectedThree: Boolean = false,
    val selectedUnlimited: Boolean = false,

    val savedChanges: Boolean = false,

    val errorType: ErrorType? = null,
)
