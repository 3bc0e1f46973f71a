/*
 * Builds BoardTypeViewModel instances for Dagger. The factory keeps providers for the board
 * repository, the workspace repository and the SavedStateHandle. Each get() takes one value from
 * each provider and passes them to newInstance, which runs the view model constructor. create() is
 * the static way to build the factory from its providers. newInstance can also be called directly
 * when the dependencies are already at hand.
 */
package com.valvivik.android.ui.board.board_type;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardTypeViewModel_Factory implements Factory<BoardTypeViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BoardTypeViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BoardTypeViewModel get() {
    // A new view model is built on every call, and the providers decide whether the repositories
    // behind it are shared.
    return newInstance(boardRepositoryProvider.get(), workspaceRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static BoardTypeViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BoardTypeViewModel_Factory(boardRepositoryProvider, workspaceRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Parameter order mirrors the BoardTypeViewModel constructor: board repository, workspace
   * repository, saved state.
   */
  public static BoardTypeViewModel newInstance(BoardRepository boardRepository,
      WorkspaceRepository workspaceRepository, SavedStateHandle savedStateHandle) {
    return new BoardTypeViewModel(boardRepository, workspaceRepository, savedStateHandle);
  }
}
