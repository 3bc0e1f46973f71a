/*
 * Provides the Room database and its collapsed-group DAO as process-wide singletons for Hilt
 * injection.
 */
package com.valvivik.android.di

import android.content.Context
import androidx.room.Room
import com.valvivik.android.data.local.database.ValvivikDatabase
import com.valvivik.android.data.local.database.dao.CollapsedGroupDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * One Room database per process, file "valvivik_db"; built without migrations, so a schema change
     * needs one added here.
     */
    @Provides
    @Singleton
    fun provideValvivikDatabase(
        @ApplicationContext context: Context
    ): ValvivikDatabase {
        return Room.databaseBuilder(
            context,
            ValvivikDatabase::class.java,
            "valvivik_db"
        ).build()
    }

    /**
     * The DAO is read from the singleton database and is itself scoped as a singleton, so every
     * injection point gets the same DAO tied to the one database file.
     */
    @Provides
    @Singleton
    fun provideCollapsedGroupDao(database: ValvivikDatabase): CollapsedGroupDao {
        return database.collapsedGroupDao
    }
}
