/*
 * Holds one item's id, ranking and title alongside its group's fields.
 */
package com.valvivik.android.ui.task.convert_to_subitem

data class ItemWithGroup(
    val id: Long,
    val ranking: String,
    val title: String,
    val groupId: Long,
    val groupColor: String,
    val groupName: String,
    val groupRanking: String
)
