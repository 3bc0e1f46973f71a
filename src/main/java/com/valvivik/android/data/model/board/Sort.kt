package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

/**
 * One sort of a table view: the column it sorts by and the direction.
 */
@Serializable
data class Sort(
    val column: String,
    val order: SortOrder,
)
