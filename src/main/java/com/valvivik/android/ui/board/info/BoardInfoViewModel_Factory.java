/*
 * Builds BoardInfoViewModel instances for Dagger from five providers: four repositories and a
 * SavedStateHandle. The constructor only stores the providers; each get call reads one value from
 * every provider and hands them to newInstance, which calls the view model constructor. The static
 * create method builds the factory, and newInstance serves callers that already hold the
 * dependencies.
 */
package com.valvivik.android.ui.board.info;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardInfoViewModel_Factory implements Factory<BoardInfoViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  /**
   * Read on each get call like the others, so every view model built receives whatever handle this
   * provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BoardInfoViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BoardInfoViewModel get() {
    // Arguments are passed in the constructor's order; all five types are distinct, so a
    // reordering would fail to compile rather than mix up dependencies.
    return newInstance(boardRepositoryProvider.get(), homeRepositoryProvider.get(), usersRepositoryProvider.get(), workspaceRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static BoardInfoViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BoardInfoViewModel_Factory(boardRepositoryProvider, homeRepositoryProvider, usersRepositoryProvider, workspaceRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static so other code can build the view model directly without creating a factory or
   * providers.
   */
  public static BoardInfoViewModel newInstance(BoardRepository boardRepository,
      HomeRepository homeRepository, UsersRepository usersRepository,
      WorkspaceRepository workspaceRepository, SavedStateHandle savedStateHandle) {
    return new BoardInfoViewModel(boardRepository, homeRepository, usersRepository, workspaceRepository, savedStateHandle);
  }
}
