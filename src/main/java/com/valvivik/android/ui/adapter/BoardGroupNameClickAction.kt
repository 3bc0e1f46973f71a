/*
 * A no-argument callback that forwards a group-name click to the holder, which shows its group
 * options.
 */
package com.valvivik.android.ui.adapter

class BoardGroupNameClickAction(
    private val holder: TableAdapter.BoardGroupNameViewHolder,
) : () -> @JvmSuppressWildcards Unit {
    override fun invoke() {
        holder.showMoreGroupOptions()
    }
}
