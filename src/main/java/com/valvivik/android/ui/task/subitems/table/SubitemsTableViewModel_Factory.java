/*
 * Builds SubitemsTableViewModel instances for Dagger from seven providers: board, item, users,
 * teams and workspace repositories, a SavedStateHandle and preferences. The providers are stored
 * by the constructor or create(). Each get() call reads every provider once and passes the results
 * to newInstance(), which invokes the view-model constructor. No instance or dependency is cached,
 * so repeated get() calls always re-query the providers.
 */
package com.valvivik.android.ui.task.subitems.table;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubitemsTableViewModel_Factory implements Factory<SubitemsTableViewModel> {
  /**
   * Providers, not values, are stored, so resolution waits until get().
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Stores the providers without invoking any of them.
   */
  public SubitemsTableViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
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
  public SubitemsTableViewModel get() {
    // Providers are queried left to right in the constructor's parameter order. If any one fails,
    // the remaining ones are skipped and no view model is returned.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), workspaceRepositoryProvider.get(), savedStateHandleProvider.get(), preferencesProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the seven providers in identical order.
   */
  public static SubitemsTableViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Preferences> preferencesProvider) {
    return new SubitemsTableViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, usersRepositoryProvider, teamsRepositoryProvider, workspaceRepositoryProvider, savedStateHandleProvider, preferencesProvider);
  }

  /**
   * Creates the view model from already resolved values and skips the providers entirely. The
   * order must match the SubitemsTableViewModel constructor because the arguments are forwarded
   * positionally.
   */
  public static SubitemsTableViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, UsersRepository usersRepository,
      TeamsRepository teamsRepository, WorkspaceRepository workspaceRepository,
      SavedStateHandle savedStateHandle, Preferences preferences) {
    return new SubitemsTableViewModel(boardRepository, itemRepository, usersRepository, teamsRepository, workspaceRepository, savedStateHandle, preferences);
  }
}
