/*
 * Reports a tap on a bound task name as ClickedItem with the item's id, and sends nothing when the
 * holder has no item.
 */
package com.valvivik.android.ui.adapter

import com.valvivik.android.ui.board.BoardItem

class TaskNameClickAction(
    private val holder: TableAdapter.TaskNameViewHolder,
    private val adapter: TableAdapter,
) : () -> @JvmSuppressWildcards Unit {
    override fun invoke() {
        holder.item?.also {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedItem(it.id))
        }
    }
}
