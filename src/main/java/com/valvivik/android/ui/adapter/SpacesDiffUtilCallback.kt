/*
 * Tells ListAdapter how to diff space navigation items: identity by id, and equality of visible
 * content by five fields. For changes the adapter can apply in place it returns a Boolean payload.
 * SpacesItemsAdapter reads that Boolean in its payload onBindViewHolder, and a null payload from
 * super leads to a full rebind.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewModel
import com.valvivik.android.data.model.space.viewModels.SpaceItemViewType

class SpacesDiffUtilCallback : DiffUtil.ItemCallback<SpaceItemViewModel>() {
    override fun areItemsTheSame(
        oldItem: SpaceItemViewModel,
        newItem: SpaceItemViewModel
    ): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(
        oldItem: SpaceItemViewModel,
        newItem: SpaceItemViewModel
    ): Boolean {
        // Fields other than these five never count as changed content, so changes to them alone do
        // not rebind the row.
        return oldItem.title == newItem.title &&
                oldItem.isFavorite == newItem.isFavorite &&
                oldItem.expanded == newItem.expanded &&
                oldItem.viewType == newItem.viewType &&
                oldItem.spaceNavigationItemKind == newItem.spaceNavigationItemKind
    }

    /**
     * Called only for items with the same id but differing contents. For a board with unchanged
     * title and kind, the payload is newItem.isFavorite. For a folder with an unchanged title, it
     * is newItem.expanded. Otherwise the default null payload forces a full bind.
     */
    override fun getChangePayload(oldItem: SpaceItemViewModel, newItem: SpaceItemViewModel): Any? {
        return when (oldItem.viewType) {
            SpaceItemViewType.BOARD, SpaceItemViewType.NESTED_BOARD -> if (oldItem.title == newItem.title &&
                oldItem.spaceNavigationItemKind == newItem.spaceNavigationItemKind
            ) {
                newItem.isFavorite
            } else {
                super.getChangePayload(oldItem, newItem)
            }

            SpaceItemViewType.FOLDER -> if (oldItem.title == newItem.title) {
                newItem.expanded
            } else {
                super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
