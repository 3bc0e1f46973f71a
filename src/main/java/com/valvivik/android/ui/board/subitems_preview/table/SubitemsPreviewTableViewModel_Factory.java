/*
 * Creates SubitemsPreviewTableViewModel instances for Dagger from seven stored providers.
 * Construction, directly or via create, only keeps the providers. Every get call asks each
 * provider for a value and hands the results, in a fixed order, to newInstance, which runs the
 * view model constructor. No instance is cached here, so each get returns a fresh view model;
 * sharing of the repositories it receives is decided by how the providers are scoped.
 */
package com.valvivik.android.ui.board.subitems_preview.table;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubitemsPreviewTableViewModel_Factory implements Factory<SubitemsPreviewTableViewModel> {
  /**
   * The factory holds providers, not values, so each dependency is resolved at every get call
   * rather than once when the factory is built.
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  /**
   * Like the other dependencies, the saved state handle is obtained from its provider on each get,
   * so each view model receives whatever that provider returns at that time.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Preferences> preferencesProvider;

  public SubitemsPreviewTableViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Preferences> preferencesProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SubitemsPreviewTableViewModel get() {
    // All seven providers are called once per get, in newInstance's parameter order. If any
    // provider throws, no view model is created.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), workspaceRepositoryProvider.get(), savedStateHandleProvider.get(), preferencesProvider.get());
  }

  /**
   * Static counterpart of the constructor. It stores the providers and calls none of them, so
   * resolution waits until get.
   */
  public static SubitemsPreviewTableViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Preferences> preferencesProvider) {
    return new SubitemsPreviewTableViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, usersRepositoryProvider, teamsRepositoryProvider, workspaceRepositoryProvider, savedStateHandleProvider, preferencesProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, skipping the providers. get
   * also goes through this method, so there is a single place where the constructor is called.
   */
  public static SubitemsPreviewTableViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, UsersRepository usersRepository,
      TeamsRepository teamsRepository, WorkspaceRepository workspaceRepository,
      SavedStateHandle savedStateHandle, Preferences preferences) {
    return new SubitemsPreviewTableViewModel(boardRepository, itemRepository, usersRepository, teamsRepository, workspaceRepository, savedStateHandle, preferences);
  }
}
