/*
 * Kanban view settings: filters, columns, status key, grouping flag and subitem options, all
 * nullable.
 */
package com.valvivik.android.data.model.board.board_view

import com.valvivik.android.data.model.board.Column
import com.valvivik.android.data.model.board.Filter

data class KanbanConfiguration(
    override val filters: List<Filter>?,
    val columns: List<Column>?,
    val statusKey: String?,
    val useGroups: Boolean?,
    val subitemsConfiguration: SubitemsConfiguration?
) : BoardViewConfiguration() {
    /**
     * Fixed tag that the adapter matches on; it is not taken from the constructor.
     */
    override val type: String = "view.config.kanban"
}
