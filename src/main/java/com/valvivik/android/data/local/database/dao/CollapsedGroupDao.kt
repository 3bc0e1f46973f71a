/*
 * Room access to collapsed-group rows: reads every row for one user and board view, and inserts or
 * deletes lists of rows.
 */
package com.valvivik.android.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.valvivik.android.data.local.database.model.CollapsedGroupEntity

@Dao
interface CollapsedGroupDao {

    @Query("SELECT * FROM COLLAPSED_GROUP_TABLE WHERE user_id == :userId AND board_view_id == :boardViewId")
    suspend fun getCollapsedGroups(userId: Long, boardViewId: Long): List<CollapsedGroupEntity>

    /**
     * Default conflict strategy aborts, so inserting a row whose three-column key already exists
     * fails.
     */
    @Insert
    suspend fun insertCollapsedGroups(collapsedGroupsEntities: List<CollapsedGroupEntity>)

    @Delete
    suspend fun deleteCollapsedGroups(collapsedGroupsEntities: List<CollapsedGroupEntity>)
}
