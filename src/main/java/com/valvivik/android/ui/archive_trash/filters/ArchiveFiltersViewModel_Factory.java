/*
 * Builds ArchiveFiltersViewModel instances from three providers: archive-trash, users and
 * workspace repositories. The providers are stored at construction and are read only when get()
 * runs. get() resolves them and passes the values to newInstance, which invokes the constructor
 * directly. create() wires providers into a new factory, and newInstance serves callers that
 * already hold the repositories.
 */
package com.valvivik.android.ui.archive_trash.filters;

import com.valvivik.android.data.repository.ArchiveTrashRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArchiveFiltersViewModel_Factory implements Factory<ArchiveFiltersViewModel> {
  /**
   * Held as providers, so none of the repositories is obtained until a view model is actually
   * requested.
   */
  private final Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  public ArchiveFiltersViewModel_Factory(
      Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    this.archiveTrashRepositoryProvider = archiveTrashRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
  }

  @Override
  public ArchiveFiltersViewModel get() {
    // Resolves every provider on each call, in constructor order, so each view model gets the
    // current values.
    return newInstance(archiveTrashRepositoryProvider.get(), usersRepositoryProvider.get(), workspaceRepositoryProvider.get());
  }

  public static ArchiveFiltersViewModel_Factory create(
      Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    return new ArchiveFiltersViewModel_Factory(archiveTrashRepositoryProvider, usersRepositoryProvider, workspaceRepositoryProvider);
  }

  /**
   * Bypasses the providers entirely and calls the constructor with values supplied by the caller.
   */
  public static ArchiveFiltersViewModel newInstance(
      ArchiveTrashRepository archiveTrashRepository, UsersRepository usersRepository,
      WorkspaceRepository workspaceRepository) {
    return new ArchiveFiltersViewModel(archiveTrashRepository, usersRepository, workspaceRepository);
  }
}
