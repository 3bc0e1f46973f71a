package com.valvivik.android.ui.task.move_to_group

import com.valvivik.android.data.model.board.ItemGroup

/**
 * ItemGroup item that can be selected/deselected with model representation.
 */
data class SelectableItemGroup(
    val itemGroup: ItemGroup,
    val selected: Boolean = false
)
