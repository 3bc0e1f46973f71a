/*
 * All three fields are required, so an update always sends colour, ranking and title.
 */
package com.valvivik.android.data.model.item_group

data class ItemGroupUpdateReq(
    val color: String,
    val ranking: String,
    val title: String,
)
