/*
 * Builds OwnersListViewModel instances for Dagger from four dependency providers. The constructor
 * only stores the providers, so no dependency is resolved until get() runs. Each get() call asks
 * the board, users, workspace and saved-state providers for a value, in that order, and passes
 * them to newInstance, which calls the view model constructor directly. create is a static
 * shortcut to the constructor, and newInstance lets callers that already hold the four
 * dependencies skip the providers.
 */
package com.valvivik.android.ui.board.owners_list;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OwnersListViewModel_Factory implements Factory<OwnersListViewModel> {
  /**
   * The providers are held, not resolved, so building this factory creates no repositories.
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public OwnersListViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public OwnersListViewModel get() {
    // A new OwnersListViewModel is built on every call. Java evaluates the arguments left to
    // right, so if one provider throws, the providers after it are never asked.
    return newInstance(boardRepositoryProvider.get(), usersRepositoryProvider.get(), workspaceRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static OwnersListViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new OwnersListViewModel_Factory(boardRepositoryProvider, usersRepositoryProvider, workspaceRepositoryProvider, savedStateHandleProvider);
  }

  public static OwnersListViewModel newInstance(BoardRepository boardRepository,
      UsersRepository usersRepository, WorkspaceRepository workspaceRepository,
      SavedStateHandle savedStateHandle) {
    // The arguments are passed in the order the view model constructor declares them.
    return new OwnersListViewModel(boardRepository, usersRepository, workspaceRepository, savedStateHandle);
  }
}
