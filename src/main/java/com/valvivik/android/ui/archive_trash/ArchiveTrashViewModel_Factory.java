/*
 * Builds ArchiveTrashViewModel objects from an ArchiveTrashRepository and a SavedStateHandle taken
 * from providers. get resolves both and calls newInstance, which invokes the constructor. create
 * wires the providers in, and newInstance also serves callers that already hold both values.
 */
package com.valvivik.android.ui.archive_trash;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.ArchiveTrashRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArchiveTrashViewModel_Factory implements Factory<ArchiveTrashViewModel> {
  private final Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider;

  /**
   * Resolved on each get call, so each new view model receives whatever SavedStateHandle the
   * provider supplies at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ArchiveTrashViewModel_Factory(
      Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.archiveTrashRepositoryProvider = archiveTrashRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArchiveTrashViewModel get() {
    // Nothing is cached here: each call returns a separate ArchiveTrashViewModel, and the
    // repository is fetched before the saved state.
    return newInstance(archiveTrashRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ArchiveTrashViewModel_Factory create(
      Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArchiveTrashViewModel_Factory(archiveTrashRepositoryProvider, savedStateHandleProvider);
  }

  public static ArchiveTrashViewModel newInstance(
      ArchiveTrashRepository archiveTrashRepository, SavedStateHandle savedStateHandle) {
    // The parameter order mirrors the constructor, with the repository first.
    return new ArchiveTrashViewModel(archiveTrashRepository, savedStateHandle);
  }
}
