/*
 * One row per collapsed group, keyed by user, board view and group ids together, so a group
 * appears at most once per user and view.
 */
package com.valvivik.android.data.local.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "COLLAPSED_GROUP_TABLE",
    primaryKeys = ["user_id", "board_view_id", "group_id"]
)
data class CollapsedGroupEntity(
    @ColumnInfo(name = "user_id") val userId: Long,
    @ColumnInfo(name = "board_view_id") val boardViewId: Long,
    @ColumnInfo(name = "group_id") val groupId: Long
)
