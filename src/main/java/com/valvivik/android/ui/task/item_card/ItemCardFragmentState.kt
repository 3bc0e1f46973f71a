/*
 * Holds one snapshot of screen state. The defaults describe the first snapshot: loading, with no
 * error, item or canAddNewFields value yet.
 */
package com.valvivik.android.ui.task.item_card

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.TaskItem

data class ItemCardFragmentState(
    val loading: Boolean = true,
    val errorType: ErrorType? = null,
    val canAddNewFields: Boolean? = null,
    val item: TaskItem? = null,
    val addScrolledOnceRequested: Boolean = false,
)
