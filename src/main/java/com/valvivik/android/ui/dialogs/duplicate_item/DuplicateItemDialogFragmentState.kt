/*
 * Immutable dialog state with completion, comment choice, optional error and loading flag, all off
 * by default.
 */
package com.valvivik.android.ui.dialogs.duplicate_item

import com.valvivik.android.data.error.ErrorType

data class DuplicateItemDialogFragmentState(
    val done: Boolean = false,
    val withComments: Boolean = false,
    val errorType: ErrorType? = null,
    val loading: Boolean = false
)
