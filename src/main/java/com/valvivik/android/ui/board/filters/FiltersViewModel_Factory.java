/*
 * Builds FiltersViewModel instances for Dagger from five providers: board repository,
 * SavedStateHandle, users repository, teams repository and workspace repository. The providers are
 * kept from construction. Each get call asks every provider for a value and passes them to
 * newInstance, which calls the view model constructor. The order is board, saved state, users,
 * teams, workspace, and it is the same in the constructor, create, get and newInstance.
 */
package com.valvivik.android.ui.board.filters;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FiltersViewModel_Factory implements Factory<FiltersViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  /**
   * Parameter order here is what create relies on. Reordering it without create and the call sites
   * would silently swap providers of the same type family, and with distinct types it would fail
   * to compile.
   */
  public FiltersViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
  }

  @Override
  public FiltersViewModel get() {
    // All five providers are asked on every call and nothing is cached here, so each view model
    // gets whatever instances the providers' scoping yields, for example one shared repository if
    // it is a singleton.
    return newInstance(boardRepositoryProvider.get(), savedStateHandleProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), workspaceRepositoryProvider.get());
  }

  public static FiltersViewModel_Factory create(Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    return new FiltersViewModel_Factory(boardRepositoryProvider, savedStateHandleProvider, usersRepositoryProvider, teamsRepositoryProvider, workspaceRepositoryProvider);
  }

  /**
   * Static path that needs no providers; the argument order must match FiltersViewModel's
   * constructor exactly.
   */
  public static FiltersViewModel newInstance(BoardRepository boardRepository,
      SavedStateHandle savedStateHandle, UsersRepository usersRepository,
      TeamsRepository teamsRepository, WorkspaceRepository workspaceRepository) {
    return new FiltersViewModel(boardRepository, savedStateHandle, usersRepository, teamsRepository, workspaceRepository);
  }
}
