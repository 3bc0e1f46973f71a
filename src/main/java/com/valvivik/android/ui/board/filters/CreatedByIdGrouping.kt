/*
 * Groups task items by createdById for Kotlin Grouping operations such as eachCount; a null id
 * forms its own group.
 */
package com.valvivik.android.ui.board.filters

import com.valvivik.android.data.model.board.TaskItem

class CreatedByIdGrouping(private val source: Iterable<TaskItem>) : Grouping<TaskItem, Any?> {
    override fun sourceIterator(): Iterator<TaskItem> = source.iterator()
    override fun keyOf(element: TaskItem): Any? = element.createdById
}
