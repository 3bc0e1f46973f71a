/*
 * Models each list row as either a selectable item or a plain group heading text.
 */
package com.valvivik.android.ui.task.convert_to_subitem

sealed class ItemsAndGroups {
    data class SelectableItem(
        val itemGroup: ItemWithGroup,
        val selected: Boolean = false,
        val currentlyLabeledItemId: Long? = null
    ) : ItemsAndGroups()

    data class GroupName(val text: String) : ItemsAndGroups()
}
