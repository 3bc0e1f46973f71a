/*
 * Request body carrying an item's group, ranking, title and optional parent.
 */
package com.valvivik.android.data.model.item

data class ItemUpdateReq(
    val itemGroupId: Long,
    val ranking: String,
    val title: String,
    val parentId: Long? = null,
) {

}
