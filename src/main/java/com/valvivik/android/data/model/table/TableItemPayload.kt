/*
 * Describes which parts of a table item changed, so an update can carry change flags and only the
 * values it needs.
 */
package com.valvivik.android.data.model.table

sealed interface TableItemPayload {
    data class NameItemPayload(
        val nameChanged:Boolean = false,
        val colorChanged:Boolean = false,
        val commentsCountChanged:Boolean = false
    )

    /**
     * Each change flag defaults to false, but name, color and both item counts have no defaults,
     * so they must always be given, even when unchanged.
     */
    data class GroupNameItemPayload(
        val nameChanged: Boolean = false,
        val name:String,
        val colorChanged: Boolean = false,
        val color:String,
        val itemsCountChanged: Boolean = false,
        val filteredItems: Int,
        val allItems: Int
    ): TableItemPayload
}
