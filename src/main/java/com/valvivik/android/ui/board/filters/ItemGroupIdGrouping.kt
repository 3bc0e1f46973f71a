/*
 * Groups task items by itemGroupId for Kotlin Grouping operations; items with equal ids share one
 * group.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.board.TaskItem

class ItemGroupIdGrouping(private val source: Iterable<TaskItem>) : Grouping<TaskItem, Any?> {
    override fun sourceIterator(): Iterator<TaskItem> = source.iterator()
    override fun keyOf(element: TaskItem): Any? = element.itemGroupId
}
