/*
 * Maps a menu entry chosen for a collapsed group row to a BoardItem click event for the adapter's
 * listener, using the same menu ids and events as the group-name menu. Id, name and color come
 * from the TableItem.CollapsedGroupItem fixed at construction. Every handled id returns true, and
 * unknown ids return false.
 */
package com.valvivik.android.ui.adapter

import android.view.MenuItem

import com.valvivik.android.R
import com.valvivik.android.data.model.table.TableItem
import com.valvivik.android.ui.board.BoardItem

class CollapsedGroupMenuListener(
    private val adapter: TableAdapter,
    private val item: TableItem.CollapsedGroupItem,
) : (MenuItem) -> Boolean {
    override fun invoke(it: MenuItem): Boolean {
        when (it.itemId) {
            // Expand sends true and collapse sends false in the same ClickedExpandGroup event
            // type.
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

            // adapter.lastGroup is read when the entry is chosen, not when the listener is built,
            // so it reflects the adapter's state at click time.
            R.id.archive_group -> {
                adapter.listener.onBoardItemClicked(
                    BoardItem.ClickedArchiveGroup(
                        item.id,
                        adapter.lastGroup,
                    ),
                )
                return true
            }

            // Delete also passes the group name, plus lastGroup, which is read at click time.
            R.id.deleteGroup -> {
                adapter.listener.onBoardItemClicked(
                    BoardItem.ClickedDeleteGroup(
                        item.id,
                        item.name,
                        adapter.lastGroup,
                    ),
                )
                return true
            }

            else -> return false
        }
    }
}
