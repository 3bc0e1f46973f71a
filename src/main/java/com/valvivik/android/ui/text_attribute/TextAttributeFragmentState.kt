/*
 * Holds the text-attribute screen's UI flags and optional error, all false or null by default.
 */
package com.valvivik.android.ui.text_attribute

import com.valvivik.android.data.error.ErrorType

data class TextAttributeFragmentState(
    val isTextChanged: Boolean = false,
    val isLoading: Boolean = false,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null,
)
