/*
 * Groups strings by themselves, so with eachCount, ["a", "a", "b"] gives a=2 and b=1.
 */
package com.valvivik.android.ui.board.table_view

import kotlin.collections.Grouping

class CreateNewGroupGrouping(private val source: Iterable<String>) : Grouping<String, String> {
    override fun sourceIterator(): Iterator<String> {
        return source.iterator()
    }

    override fun keyOf(element: String): String {
        return element
    }
}
