/*
 * Builds ArchiveTrashPersonFilterTopViewModel instances for Dagger from three repositories: users,
 * teams and workspace. The factory stores a Provider for each one. Every get() call asks all three
 * Providers for an instance and hands them to newInstance in the order the view model's
 * constructor expects. create() is the static way to assemble the factory from its Providers.
 * newInstance() lets a caller that already holds the repositories construct the view model without
 * any Providers.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter;

import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArchiveTrashPersonFilterTopViewModel_Factory implements Factory<ArchiveTrashPersonFilterTopViewModel> {
    private final Provider<UsersRepository> usersRepositoryProvider;

    private final Provider<TeamsRepository> teamsRepositoryProvider;

    private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

    public ArchiveTrashPersonFilterTopViewModel_Factory(
            Provider<UsersRepository> usersRepositoryProvider,
            Provider<TeamsRepository> teamsRepositoryProvider,
            Provider<WorkspaceRepository> workspaceRepositoryProvider) {
        this.usersRepositoryProvider = usersRepositoryProvider;
        this.teamsRepositoryProvider = teamsRepositoryProvider;
        this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    }

    @Override
    public ArchiveTrashPersonFilterTopViewModel get() {
        // The Providers are called fresh on each get(), so each call builds a new view model.
        // Whether the repositories behind it are shared instances depends on each Provider's
        // scoping.
        return newInstance(usersRepositoryProvider.get(), teamsRepositoryProvider.get(), workspaceRepositoryProvider.get());
    }

    public static ArchiveTrashPersonFilterTopViewModel_Factory create(
            Provider<UsersRepository> usersRepositoryProvider,
            Provider<TeamsRepository> teamsRepositoryProvider,
            Provider<WorkspaceRepository> workspaceRepositoryProvider) {
        return new ArchiveTrashPersonFilterTopViewModel_Factory(usersRepositoryProvider, teamsRepositoryProvider, workspaceRepositoryProvider);
    }

    /**
     * The parameter order must match the view model constructor: users, then teams, then
     * workspace. All three are typed differently, so a mix-up would fail to compile rather than
     * silently swap values.
     */
    public static ArchiveTrashPersonFilterTopViewModel newInstance(UsersRepository usersRepository,
            TeamsRepository teamsRepository, WorkspaceRepository workspaceRepository) {
        return new ArchiveTrashPersonFilterTopViewModel(usersRepository, teamsRepository, workspaceRepository);
    }
}
