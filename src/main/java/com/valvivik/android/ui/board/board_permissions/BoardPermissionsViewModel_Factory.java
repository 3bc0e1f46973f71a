/*
 * Builds BoardPermissionsViewModel instances for Dagger. The factory holds three providers, for
 * the board repository, the workspace repository and the SavedStateHandle. Each get() pulls one
 * value from every provider and hands them to newInstance, which calls the view model constructor.
 * create() wires the providers into a new factory. newInstance also lets a caller that already
 * holds the three dependencies build the view model without providers.
 */
package com.valvivik.android.ui.board.board_permissions;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardPermissionsViewModel_Factory implements Factory<BoardPermissionsViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BoardPermissionsViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BoardPermissionsViewModel get() {
    // The providers are queried on every call, so whether two view models share a repository
    // depends on how that provider is scoped, not on this factory.
    return newInstance(boardRepositoryProvider.get(), workspaceRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static BoardPermissionsViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BoardPermissionsViewModel_Factory(boardRepositoryProvider, workspaceRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Arguments are passed in the same order as the view model constructor takes them: board
   * repository, workspace repository, saved state.
   */
  public static BoardPermissionsViewModel newInstance(BoardRepository boardRepository,
      WorkspaceRepository workspaceRepository, SavedStateHandle savedStateHandle) {
    return new BoardPermissionsViewModel(boardRepository, workspaceRepository, savedStateHandle);
  }
}
