package com.valvivik.android.ui.adapter

import com.valvivik.android.data.model.board.ItemGroup

/**
 * Pairs an item group with a mutable selection flag, and equality also compares selected.
 */
data class SelectableItemGroup(
    val group: ItemGroup,
    var selected: Boolean = false
)
