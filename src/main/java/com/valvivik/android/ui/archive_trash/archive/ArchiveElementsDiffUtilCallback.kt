/*
 * Tells ListAdapter how to diff archive lists. Rows match by element id, and a matched row is
 * rebound only when the whole wrapper, including the removing user's fields, differs by equals.
 */
package com.valvivik.android.ui.archive_trash.archive

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.archive_trash.ArchiveOrTrashElementWithUser

class ArchiveElementsDiffUtilCallback : DiffUtil.ItemCallback<ArchiveOrTrashElementWithUser>() {

    override fun areItemsTheSame(
        oldItem: ArchiveOrTrashElementWithUser,
        newItem: ArchiveOrTrashElementWithUser,
    ): Boolean {
        return oldItem.element.id == newItem.element.id
    }

    override fun areContentsTheSame(
        oldItem: ArchiveOrTrashElementWithUser,
        newItem: ArchiveOrTrashElementWithUser,
    ): Boolean {
        return oldItem == newItem
    }
}
