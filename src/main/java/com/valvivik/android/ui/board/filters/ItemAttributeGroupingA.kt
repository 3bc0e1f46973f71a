/*
 * Groups task items by the value stored under attribute.key in their attributes. It is meant for
 * Kotlin Grouping operations such as eachCount or fold.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem

class ItemAttributeGroupingA(
    private val source: Iterable<TaskItem>,
    private val attribute: ItemAttribute
) : Grouping<TaskItem, Any?> {
    override fun sourceIterator(): Iterator<TaskItem> = source.iterator()
    override fun keyOf(element: TaskItem): Any? = element.attributes[attribute.key]
}
