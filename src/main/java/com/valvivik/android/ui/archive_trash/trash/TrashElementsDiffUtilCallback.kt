/*
 * Tells ListAdapter how to diff trash rows: rows are matched by element id, and a matched row is
 * redrawn when its wrapper is unequal.
 */
package com.valvivik.android.ui.archive_trash.trash

import androidx.recyclerview.widget.DiffUtil

import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElementWithUser

class TrashElementsDiffUtilCallback: DiffUtil.ItemCallback<ArchiveOrTrashElementWithUser>() {

    override fun areItemsTheSame(
        oldItem: ArchiveOrTrashElementWithUser,
        newItem: ArchiveOrTrashElementWithUser
    ): Boolean {
        // Rows are matched by element id alone, so an element whose title or remover changes is
        // updated in place rather than removed and inserted again.
        return oldItem.element.id == newItem.element.id
    }

    override fun areContentsTheSame(
        oldItem: ArchiveOrTrashElementWithUser,
        newItem: ArchiveOrTrashElementWithUser
    ): Boolean {
        // The whole wrapper is compared, including the remover's name and photos. A change in
        // those fields therefore also rebinds the row.
        return oldItem == newItem
    }

}
