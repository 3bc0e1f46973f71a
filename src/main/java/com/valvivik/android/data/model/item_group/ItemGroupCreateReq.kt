/*
 * Request body for a new item group: its colour and its title.
 */
package com.valvivik.android.data.model.item_group

data class ItemGroupCreateReq(
    val color: String,
    val title: String,
)
