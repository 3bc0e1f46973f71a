/*
 * Maps menu ids picked on a subitem's name row to BoardItem events for adapter.listener. Each
 * recognised id sends one event and returns true, and any other id returns false. It has the same
 * options as TaskNameSubItemMenuListener, but passes an extra true to the rename, delete and
 * duplicate events.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import android.view.MenuItem

import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.ui.board.BoardItem

internal class SubitemSubItemMenuListener(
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
        } else if (it.itemId == R.id.rename_item) {
            adapter.listener.onBoardItemClicked(
                BoardItem.ClickedRenameItem(
                    item.id,
                    item.name,
                    true
                )
            )
            true
        } else if (it.itemId == R.id.archive_item) {
            // parentId != null makes the flag true for a row with a parent, such as parentId 12,
            // and false when parentId is null.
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
                    item.name,
                    true
                )
            )
            true
        } else if (it.itemId == R.id.duplicate_item) {
            adapter.listener.onBoardItemClicked(
                BoardItem.ClickedDuplicateItem(
                    item.id,
                    true
                )
            )
            true
        } else if (it.itemId == R.id.convert_to_item) {
            // Converting sends the row's current parentId and groupId along with its id and name,
            // so the event carries where the row sits now.
            adapter.listener.onBoardItemClicked(
                BoardItem.ClickedConvertToItem(
                    item.id,
                    item.name,
                    item.parentId,
                    item.groupId
                )
            )
            true
        } else if (it.itemId == R.id.change_parent_item) {
            // Only the id is sent here; choosing the new parent is left to whatever handles
            // ClickedChangeParentItem.
            adapter.listener.onBoardItemClicked(BoardItem.ClickedChangeParentItem(item.id))
            true
        } else {
            false
        }
}
