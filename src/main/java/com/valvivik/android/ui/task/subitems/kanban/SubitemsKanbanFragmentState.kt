/*
 * Immutable snapshot of the kanban subitems screen; a default instance has no error, no items,
 * scroll position -1, item size zero, options disabled and loading off.
 */
package com.valvivik.android.ui.task.subitems.kanban

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.kanban.KanbanColumnItem

data class SubitemsKanbanFragmentState(
    val errorType: ErrorType? = null,
    val scrollToPosition: Int = -1,
    val kanbanItems: List<KanbanColumnItem>? = null,
    val itemStatusTitle: String? = null,
    val itemStatusColor: String? = null,
    val itemSize: Int = 0,
    val enableAllOptions: Boolean = false,
    val loading: Boolean = false
)
