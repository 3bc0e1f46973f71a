/*
 * Bundles one task item together with its list of item attributes.
 */
package com.valvivik.android.data.model.item_card

import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.TaskItem

data class ItemCard(
    val item: TaskItem,
    val attributes: List<ItemAttribute>
)
