package com.valvivik.android.data.model.board.board_view

import kotlinx.serialization.Serializable

/**
 * Nullable flags for whether filters and coloring also apply to subitems.
 */
@Serializable
data class SubitemsConfiguration(
        val applyFilters: Boolean?,
        val applyColoring: Boolean?
)
