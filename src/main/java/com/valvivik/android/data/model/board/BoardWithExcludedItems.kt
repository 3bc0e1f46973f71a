/*
 * Pairs an extended board with sets of excluded item and group ids and its most recent additions.
 */
package com.valvivik.android.data.model.board

import com.valvivik.android.ui.board.table_view.BoardUpdateType

/**
 * Every field but board is a var, so callers change this state in place.
 */
data class BoardWithExcludedItems(
    val board: BoardExtendedResponse,
    var excludedItemsIds: Set<Long> = emptySet(),
    var excludedGroupIds: Set<Long> = emptySet(),
    var lastAddedItemId: Long = -1L,
    var lastAddedGroupId: Long = -1L,
    var lastAddedAttributeId: Long = -1L,
    var lastAddedAttributeName: String? = null,
    var lastUpdate: BoardUpdateType? = null
)
