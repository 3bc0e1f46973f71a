/*
 * Serializable kanban board-view configuration that adds columns, status key, grouping flag and
 * subitem settings to the inherited filters.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.Column
import com.valvivik.android.data.model.board.board_view.SubitemsConfiguration
import kotlinx.serialization.Serializable

@Serializable
data class KanbanConfigurationWS(

    override var filters: List<BoardViewConfigurationWS.FilterWS>?,
    var columns: MutableList<Column>?,
    var statusKey: String?,
    var useGroups: Boolean?,
    val subitemsConfiguration: SubitemsConfiguration?
) : BoardViewConfigurationWS() {

    /**
     * Fixed kanban tag that callers cannot set, because it is declared in the body rather than the
     * constructor.
     */
    override val type: String = "view.config.kanban"
}
