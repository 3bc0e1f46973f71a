/*
 * Holds one immutable snapshot of a kanban preview screen: its columns, error, loading flag,
 * scroll target and item status display values.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban

import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.kanban.KanbanColumnItem

/**
 * Each default describes an empty screen: no error, no scroll target, null columns, zero size,
 * options disabled and not loading.
 */
data class SubitemsPreviewKanbanFragmentState(
    val errorType: ErrorType? = null,
    val scrollToPosition: Int = RecyclerView.NO_POSITION,
    val kanbanItems: List<KanbanColumnItem>? = null,
    val itemStatusTitle: String? = null,
    val itemStatusColor: String? = null,
    val itemSize: Int = 0,
    val enableAllOptions: Boolean = false,
    val loading: Boolean = false,
)
