/*
 * Defines a closed set of table-item update events: single or ranged changes with an optional
 * payload, ranged inserts and removals, a move between positions, and a full reset.
 */
package com.valvivik.android.ui.board.table_view

sealed interface TableUpdate {
    data class ItemChanged(val position: Int, val payload: Any? = null) : TableUpdate
    data class ItemRangeChanged(val start: Int, val count: Int, val payload: Any? = null) : TableUpdate
    data class ItemRangeInserted(val start: Int, val count: Int) : TableUpdate
    data class ItemRangeRemoved(val start: Int, val count: Int) : TableUpdate
    data class ItemMoved(val fromPosition: Int, val toPosition: Int) : TableUpdate
    /**
     * Has no fields, so one shared instance stands for every whole-table refresh.
     */
    data object NotifyDataSetChanged : TableUpdate
}
