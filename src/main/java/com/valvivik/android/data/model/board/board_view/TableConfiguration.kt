/*
 * Holds a table board view's settings: nullable lists of filters, sorts, columns and conditional
 * colorings, plus subitem settings.
 */
package com.valvivik.android.data.model.board.board_view

import com.valvivik.android.data.model.board.Column
import com.valvivik.android.data.model.board.Filter
import com.valvivik.android.data.model.board.Sort
import com.valvivik.android.data.model.board.conditional_coloring.ConditionalColoring

data class TableConfiguration  (
    override val filters: List<Filter>?,
    val sorts: List<Sort>?,
    val columns: List<Column>?,
    val conditionalColorings: List<ConditionalColoring>?,
    val subitemsConfiguration: SubitemsConfiguration?,
) : BoardViewConfiguration() {
    /**
     * Constant, so every table configuration reports the same type string.
     */
    override val type = "view.config.table"
}
