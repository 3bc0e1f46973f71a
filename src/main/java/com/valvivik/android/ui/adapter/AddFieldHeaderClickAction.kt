/*
 * A no-argument callback that reports an add-column click to the adapter's listener, but only
 * while the holder is bound.
 */
package com.valvivik.android.ui.adapter

import com.valvivik.android.ui.board.BoardItem

class AddFieldHeaderClickAction(
    private val holder: TableAdapter.AddFieldHeaderViewHolder,
    private val adapter: TableAdapter,
) : () -> @JvmSuppressWildcards Unit {
    override fun invoke() {
        // The bound item is only checked for null; it is not passed on.
        holder.item?.also {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedAddNewColumn)
        }
    }
}
