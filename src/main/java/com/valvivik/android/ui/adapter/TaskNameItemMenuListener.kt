/*
 * Maps a menu entry chosen for a task-name row to a BoardItem click event for the adapter's
 * listener. Every event carries the id of the TableItem.TaskNameItem fixed at construction. Rename
 * and delete also carry its name, and archive carries a flag. Each of the nine known ids returns
 * true, and any other id returns false.
 */
package com.valvivik.android.ui.adapter

import android.view.MenuItem

import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.ui.board.BoardItem

class TaskNameItemMenuListener(
    private val adapter: TableAdapter,
    private val item: TableItem.TaskNameItem,
) : (MenuItem) -> @JvmSuppressWildcards Boolean {
    override fun invoke(it: MenuItem): Boolean {
        when (it.itemId) {
            R.id.item_info -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedItemInfo(item.id))
                return true
            }

            R.id.copy_item_url -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedCopyItemUrl(item.id))
                return true
            }

            R.id.move_to_group -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedMoveToGroup(item.id))
                return true
            }

            // Rename and delete pass the name captured when this listener was built, not a fresh
            // read.
            R.id.rename_item -> {
                adapter.listener.onBoardItemClicked(
                    BoardItem.ClickedRenameItem(item.id, item.name),
                )
                return true
            }

            // The flag is true when the item has a parentId, so an item with null parentId is
            // archived with false.
            R.id.archive_item -> {
                adapter.listener.onBoardItemClicked(
                    BoardItem.ClickedArchiveItem(item.id, item.parentId != null),
                )
                return true
            }

            R.id.delete_item -> {
                adapter.listener.onBoardItemClicked(
                    BoardItem.ClickedDeleteItem(item.id, item.name),
                )
                return true
            }

            R.id.duplicate_item -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedDuplicateItem(item.id))
                return true
            }

            R.id.convert_to_subitem -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedConvertToSubitem(item.id))
                return true
            }

            R.id.add_subitem -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedAddSubitem(item.id))
                return true
            }

            else -> return false
        }
    }
}
