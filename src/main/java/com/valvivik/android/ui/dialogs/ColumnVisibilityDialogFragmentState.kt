/*
 * Holds the dialog's whole UI state as one immutable value: loading, edit and save flags,
 * completion, the listed columns and an optional error.
 */
package com.valvivik.android.ui.dialogs

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.ui.adapter.ColumnWithName

data class ColumnVisibilityDialogFragmentState(
    val loading: Boolean = false,
    val canEdit: Boolean = true,
    val saveEnabled: Boolean = false,
    val done: Boolean = false,
    val columns: List<ColumnWithName> = listOf(),
    val errorType: ErrorType? = null
)
