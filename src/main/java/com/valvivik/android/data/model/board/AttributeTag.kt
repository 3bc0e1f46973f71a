package com.valvivik.android.data.model.board

/**
 * A tag option as shown on an item: its title and colour name.
 */
data class AttributeTag(
    val title: String,
    val color: String,
)
