/*
 * Holds the sort order and column picked in the add-sort dialog, each null until chosen, plus an
 * edited flag.
 */
package com.valvivik.android.ui.dialogs

import com.valvivik.android.data.model.board.SortOrder
import com.valvivik.android.ui.adapter.SortDialogItem

data class AddSortDialogFragmentState(
    val orderBy: SortOrder?,
    val sortBy: SortDialogItem?,
    val edited: Boolean = false
)
