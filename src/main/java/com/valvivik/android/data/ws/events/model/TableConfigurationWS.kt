/*
 * Holds a board's table view settings for websocket events: filters, sorts, columns, conditional
 * colorings and subitem settings, each nullable, tagged with a fixed table type string.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.board.Column
import com.valvivik.android.data.model.board.Sort
import com.valvivik.android.data.model.board.board_view.SubitemsConfiguration
import kotlinx.serialization.Serializable

/**
 * Filters, sorts and columns are var, so holders can replace them after construction; the other
 * two stay read-only.
 */
@Serializable
data class TableConfigurationWS (
    override var filters: List<BoardViewConfigurationWS.FilterWS>?,
    var sorts: List<Sort>?,
    var columns: List<Column>?,
    val conditionalColorings: List<ConditionalColoringWS>?,
    val subitemsConfiguration: SubitemsConfiguration?
) : BoardViewConfigurationWS() {
    // Kept out of the constructor so equals, hashCode, toString and copy ignore it
    override val type: String = "view.config.table"
}
