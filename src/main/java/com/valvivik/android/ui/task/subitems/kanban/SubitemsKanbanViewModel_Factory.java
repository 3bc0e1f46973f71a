/*
 * Builds SubitemsKanbanViewModel instances for Dagger from seven providers: board, item, users,
 * teams and workspace repositories, a SavedStateHandle and preferences. The constructor or
 * create() only stores the providers. get() draws one fresh value from each provider and forwards
 * them to newInstance(), which calls the view-model constructor. Nothing is cached between calls,
 * so every get() consults all seven providers again.
 */
package com.valvivik.android.ui.task.subitems.kanban;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubitemsKanbanViewModel_Factory implements Factory<SubitemsKanbanViewModel> {
  /**
   * Each field keeps a provider rather than a resolved dependency, which defers resolution to
   * get().
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Assignment only; no provider is called during construction.
   */
  public SubitemsKanbanViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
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
  public SubitemsKanbanViewModel get() {
    // The call order is board, item, users, teams, workspace, saved state, then preferences,
    // matching the constructor. An exception from any provider stops the build before the view
    // model exists.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), workspaceRepositoryProvider.get(), savedStateHandleProvider.get(), preferencesProvider.get());
  }

  /**
   * Static factory with the same seven-provider signature as the constructor.
   */
  public static SubitemsKanbanViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Preferences> preferencesProvider) {
    return new SubitemsKanbanViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, usersRepositoryProvider, teamsRepositoryProvider, workspaceRepositoryProvider, savedStateHandleProvider, preferencesProvider);
  }

  /**
   * Constructs the view model directly from supplied values and bypasses the providers. The
   * parameters must stay in the SubitemsKanbanViewModel constructor's order, since they are passed
   * positionally.
   */
  public static SubitemsKanbanViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, UsersRepository usersRepository,
      TeamsRepository teamsRepository, WorkspaceRepository workspaceRepository,
      SavedStateHandle savedStateHandle, Preferences preferences) {
    return new SubitemsKanbanViewModel(boardRepository, itemRepository, usersRepository, teamsRepository, workspaceRepository, savedStateHandle, preferences);
  }
}
