/*
 * Builds ArchiveBoardFilterViewModel instances for Dagger. The factory keeps one Provider for each
 * constructor dependency. Each get() call asks both Providers for their current instance and
 * passes the pair to newInstance. create() is the static entry point that wires the Providers in,
 * and newInstance() lets a caller that already holds the two repositories build the view model
 * directly.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter;

import com.valvivik.android.data.repository.ArchiveTrashRepository;
import com.valvivik.android.data.repository.HomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArchiveBoardFilterViewModel_Factory implements Factory<ArchiveBoardFilterViewModel> {
    private final Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider;

    private final Provider<HomeRepository> homeRepositoryProvider;

    public ArchiveBoardFilterViewModel_Factory(
            Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
            Provider<HomeRepository> homeRepositoryProvider) {
        this.archiveTrashRepositoryProvider = archiveTrashRepositoryProvider;
        this.homeRepositoryProvider = homeRepositoryProvider;
    }

    @Override
    public ArchiveBoardFilterViewModel get() {
        // The Providers are queried on every call, in constructor-parameter order. Whether two
        // view models share a repository therefore depends on how each Provider is scoped, not on
        // this factory.
        return newInstance(archiveTrashRepositoryProvider.get(), homeRepositoryProvider.get());
    }

    public static ArchiveBoardFilterViewModel_Factory create(
            Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
            Provider<HomeRepository> homeRepositoryProvider) {
        return new ArchiveBoardFilterViewModel_Factory(archiveTrashRepositoryProvider, homeRepositoryProvider);
    }

    public static ArchiveBoardFilterViewModel newInstance(
            ArchiveTrashRepository archiveTrashRepository, HomeRepository homeRepository) {
        return new ArchiveBoardFilterViewModel(archiveTrashRepository, homeRepository);
    }
}
