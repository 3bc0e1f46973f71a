/*
 * Turns a choice from a group header's menu into a BoardItem event for adapter.listener, built
 * from the held TableItem.GroupNameItem. Each of the four known menu ids causes exactly one
 * onBoardItemClicked call and returns true; any other id returns false with no event, leaving it
 * to the caller.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import android.view.MenuItem

import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.ui.board.BoardItem

internal class GroupNameMenuListener(
    val adapter: TableSubitemsAdapter,
    val item: TableItem.GroupNameItem
) : (MenuItem) -> Boolean {
    override fun invoke(it: MenuItem): Boolean =
        if (it.itemId == R.id.renameGroup) {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedRenameGroup(item.id, item.name))
            true
        } else if (it.itemId == R.id.changeGroupColor) {
            adapter.listener.onBoardItemClicked(
                BoardItem.ClickedChangeColourGroup(
                    item.id,
                    item.color
                )
            )
            true
        } else if (it.itemId == R.id.archive_group) {
            // lastGroup is read from the adapter when the option is picked, not when this listener
            // is built, so it gives the adapter's value at click time.
            adapter.listener.onBoardItemClicked(
                BoardItem.ClickedArchiveGroup(
                    item.id,
                    adapter.lastGroup
                )
            )
            true
        } else if (it.itemId == R.id.deleteGroup) {
            adapter.listener.onBoardItemClicked(
                BoardItem.ClickedDeleteGroup(
                    item.id,
                    item.name,
                    adapter.lastGroup
                )
            )
            true
        } else {
            false
        }
}
