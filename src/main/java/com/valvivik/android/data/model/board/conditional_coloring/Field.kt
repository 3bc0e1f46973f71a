/*
 * Serializable reference to what a condition tests; each check compares type to one exact string,
 * so a null type fails every check.
 */
package com.valvivik.android.data.model.board.conditional_coloring

import kotlinx.serialization.Serializable

@Serializable
data class Field (
    val type: String?,
    val key: String?
) {
    /**
     * Field("TITLE", k) gives true; "title" gives false.
     */
    fun isItemTitle(): Boolean {
        return type == "TITLE"
    }

    fun isItemGroup(): Boolean {
        return type == "GROUP"
    }

    fun isCreatedBy(): Boolean {
        return type == "CREATED_BY"
    }

    fun isCreatedAt(): Boolean {
        return type == "CREATED_AT"
    }

    fun isItemHasSubitems(): Boolean {
        return type == "ITEM_HAS_SUBITEM"
    }
}
