/*
 * Sends a task name row's menu choice to adapter.listener as a BoardItem event carrying the row's
 * id, plus its name for rename and delete. The first matching menu id wins, causes exactly one
 * onBoardItemClicked call and yields true. An id outside the chain yields false with no event,
 * leaving it for the caller. The item and adapter are fixed at construction, so one instance
 * serves one row.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import android.view.MenuItem

import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.ui.board.BoardItem

internal class TaskNameItemMenuListener(
    val adapter: TableSubitemsAdapter,
    val item: TableItem.TaskNameItem
) : (MenuItem) -> Boolean {
    override fun invoke(it: MenuItem): Boolean =
        if (it.itemId == R.id.item_info) {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedItemInfo(item.id))
            true
        } else if (it.itemId == R.id.copy_item_url) {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedCopyItemUrl(item.id))
            true
        } else if (it.itemId == R.id.move_to_group) {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedMoveToGroup(item.id))
            true
        } else if (it.itemId == R.id.rename_item) {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedRenameItem(item.id, item.name))
            true
        } else if (it.itemId == R.id.archive_item) {
            // Archiving reports whether the row has a parent rather than the parent itself:
            // parentId 5 becomes true, and null becomes false.
            adapter.listener.onBoardItemClicked(
                BoardItem.ClickedArchiveItem(
                    item.id,
                    item.parentId != null
                )
            )
            true
        } else if (it.itemId == R.id.delete_item) {
            adapter.listener.onBoardItemClicked(
                BoardItem.ClickedDeleteItem(
                    item.id,
                    item.name
                )
            )
            true
        } else if (it.itemId == R.id.duplicate_item) {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedDuplicateItem(item.id))
            true
        } else if (it.itemId == R.id.convert_to_subitem) {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedConvertToSubitem(item.id))
            true
        } else if (it.itemId == R.id.add_subitem) {
            adapter.listener.onBoardItemClicked(BoardItem.ClickedAddSubitem(item.id))
            true
        } else {
            false
        }
}
