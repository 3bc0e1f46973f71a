/*
 * A no-argument callback that asks the adapter's listener to add a new item in the bound holder's
 * group.
 */
package com.valvivik.android.ui.adapter

import com.valvivik.android.ui.board.BoardItem

class AddNewItemClickAction(
    private val holder: TableAdapter.AddNewItemViewHolder,
    private val adapter: TableAdapter,
) : () -> @JvmSuppressWildcards Unit {
    override fun invoke() {
        // Nothing is sent while the holder has no item bound, so groupId is never read from null.
        holder.item?.also {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedAddNewItem(it.groupId))
        }
    }
}
