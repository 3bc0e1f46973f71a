/*
 * Tells Hilt how to build each local data source, the preference store and the auth-provider
 * holder, and exposes every one under its interface type, so consumers depend on the interface
 * alone. All providers sit in the singleton component and are scoped, so Dagger builds each
 * instance on its first request and hands out that same object afterwards. Only the preferences
 * provider takes an argument; every other implementation is built with its no-argument
 * constructor.
 */
package com.valvivik.android.di

import android.content.Context
import com.valvivik.android.data.local.ArchiveTrashElementsDataSource
import com.valvivik.android.data.local.ArchiveTrashElementsLocalDataSource
import com.valvivik.android.data.local.AuthProviders
import com.valvivik.android.data.local.AuthProvidersImpl
import com.valvivik.android.data.local.BoardDataSource
import com.valvivik.android.data.local.CommentsDataSource
import com.valvivik.android.data.local.CommentsLocalDataSource
import com.valvivik.android.data.local.FavoriteBoardsDataSource
import com.valvivik.android.data.local.FavoriteBoardsLocalDataSource
import com.valvivik.android.data.local.FilesDataSource
import com.valvivik.android.data.local.FilesLocalDataSource
import com.valvivik.android.data.local.LocalBoardDataSource
import com.valvivik.android.data.local.OrganizationDataSource
import com.valvivik.android.data.local.OrganizationLocalDataSource
import com.valvivik.android.data.local.Preferences
import com.valvivik.android.data.local.PreferencesImpl
import com.valvivik.android.data.local.RecentBoardsDataSource
import com.valvivik.android.data.local.RecentBoardsLocalDataSource
import com.valvivik.android.data.local.SpaceDataSource
import com.valvivik.android.data.local.SpaceLocalDataSource
import com.valvivik.android.data.local.TeamsDataSource
import com.valvivik.android.data.local.TeamsLocalDataSource
import com.valvivik.android.data.local.UsersDataSource
import com.valvivik.android.data.local.UsersLocalDataSource
import com.valvivik.android.data.local.WorkspaceDataSource
import com.valvivik.android.data.local.WorkspaceLocalDataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Each local data source is one instance per process: the repositories and view models that share
 * a data source see the same cached state.
 */
@Module
@InstallIn(SingletonComponent::class)
object LocalDataSourceModule {

    /**
     * Receives the application context, which lives as long as the component, so the preference
     * store never holds on to an activity.
     */
    @Provides
    @Singleton
    fun providePreferences(@ApplicationContext context: Context): Preferences = PreferencesImpl(context)

    /**
     * Changing the class built here changes what every injection of AuthProviders receives.
     */
    @Provides
    @Singleton
    fun provideAuthProviders(): AuthProviders = AuthProvidersImpl()

    /**
     * Every request for BoardDataSource gets this one LocalBoardDataSource.
     */
    @Provides
    @Singleton
    fun provideBoardDataSource(): BoardDataSource = LocalBoardDataSource()

    @Provides
    @Singleton
    fun provideUsersDataSource(): UsersDataSource = UsersLocalDataSource()

    @Provides
    @Singleton
    fun provideTeamsDataSource(): TeamsDataSource = TeamsLocalDataSource()

    @Provides
    @Singleton
    fun provideSpaceDataSource(): SpaceDataSource = SpaceLocalDataSource()

    @Provides
    @Singleton
    fun provideFavoriteBoardsDataSource(): FavoriteBoardsDataSource = FavoriteBoardsLocalDataSource()

    @Provides
    @Singleton
    fun provideRecentBoardsDataSource(): RecentBoardsDataSource = RecentBoardsLocalDataSource()

    /**
     * Comments and files keep separate data sources, each with its own single instance.
     */
    @Provides
    @Singleton
    fun provideCommentsDataSource(): CommentsDataSource = CommentsLocalDataSource()

    @Provides
    @Singleton
    fun provideFilesDataSource(): FilesDataSource = FilesLocalDataSource()

    /**
     * Organization and workspace sources are separate singletons; this module sets up no link
     * between them.
     */
    @Provides
    @Singleton
    fun provideOrganizationDataSource(): OrganizationDataSource = OrganizationLocalDataSource()

    @Provides
    @Singleton
    fun provideWorkspaceDataSource(): WorkspaceDataSource = WorkspaceLocalDataSource()

    /**
     * Same pattern as the other providers: a scoped, argument-free instance returned as its
     * interface type.
     */
    @Provides
    @Singleton
    fun provideArchiveTrashElementsDataSource(): ArchiveTrashElementsDataSource =
        ArchiveTrashElementsLocalDataSource()
}
