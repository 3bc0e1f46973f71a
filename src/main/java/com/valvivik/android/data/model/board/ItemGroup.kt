/*
 * A group of items on a board, with its colour, ranking and title.
 */
package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

@Serializable
data class ItemGroup(
    val color: String,
    val id: Long,
    val ranking: String,
    val title: String,
)
