/*
 * Immutable state snapshot with change, loading and save flags and an optional ErrorType, where
 * every field defaults to false or null.
 */
package com.valvivik.android.ui.richtext_attribute

import com.valvivik.android.data.error.ErrorType

data class RichTextAttributeFragmentState(
    val isTextChanged: Boolean = false,
    val hasChanges: Boolean = false,
    val isLoading: Boolean = false,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null
)
