/*
 * Maps a menu entry chosen for a group-name row to a BoardItem click event for the adapter's
 * listener. The group's id, name and color come from the TableItem.GroupNameItem fixed at
 * construction, while the archive and delete events also read adapter.lastGroup at the moment of
 * the click. Each known menu id returns true to mark the selection handled, and any other id
 * returns false.
 */
package com.valvivik.android.ui.adapter

import android.view.MenuItem

import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.ui.board.BoardItem

class BoardGroupNameMenuListener(
    private val adapter: TableAdapter,
    private val item: TableItem.GroupNameItem,
) : (MenuItem) -> Boolean {
    override fun invoke(it: MenuItem): Boolean {
        when (it.itemId) {
            // Expand and collapse send the same event type, told apart only by the boolean flag.
            R.id.expandGroup -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedExpandGroup(item.id, true))
                return true
            }

            R.id.collapseGroup -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedExpandGroup(item.id, false))
                return true
            }

            R.id.renameGroup -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedRenameGroup(item.id, item.name))
                return true
            }

            R.id.changeGroupColor -> {
                adapter.listener.onBoardItemClicked(BoardItem.ClickedChangeColourGroup(item.id, item.color))
                return true
            }

            // lastGroup is read here inside invoke, so the value reflects the adapter's state when
            // the entry is chosen.
            R.id.archive_group -> {
                adapter.listener.onBoardItemClicked(
                    BoardItem.ClickedArchiveGroup(item.id, adapter.lastGroup),
                )
                return true
            }

            R.id.deleteGroup -> {
                adapter.listener.onBoardItemClicked(
                    BoardItem.ClickedDeleteGroup(item.id, item.name, adapter.lastGroup),
                )
                return true
            }

            else -> return false
        }
    }
}
