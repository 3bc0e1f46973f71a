/*
 * An item paired with its subitems; the list may be null.
 */
package com.valvivik.android.data.model.board

data class ItemWithSubitems(
    val parentItem: TaskItem,
    val subitemsList: MutableList<TaskItem>?,
)
