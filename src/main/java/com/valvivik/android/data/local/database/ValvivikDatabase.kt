/*
 * Room database at schema version 1 with one table of collapsed groups, reached through
 * collapsedGroupDao; schema export is turned off.
 */
package com.valvivik.android.data.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.valvivik.android.data.local.database.dao.CollapsedGroupDao
import com.valvivik.android.data.local.database.model.CollapsedGroupEntity

@Database(
    version = 1,
    entities = [CollapsedGroupEntity::class],
    exportSchema = false
)
abstract class ValvivikDatabase : RoomDatabase() {
    abstract val collapsedGroupDao: CollapsedGroupDao
}
