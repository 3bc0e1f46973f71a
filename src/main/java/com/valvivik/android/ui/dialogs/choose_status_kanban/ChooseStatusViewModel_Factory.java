/*
 * Dagger factory for ChooseStatusViewModel. It keeps providers for a BoardRepository and a
 * SavedStateHandle, and on each get call it asks both for a value and passes them to the
 * constructor through newInstance.
 */
package com.valvivik.android.ui.dialogs.choose_status_kanban;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseStatusViewModel_Factory implements Factory<ChooseStatusViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ChooseStatusViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Builds a new view model on each call; the providers decide whether the repository instance is
   * shared across calls.
   */
  @Override
  public ChooseStatusViewModel get() {
    return newInstance(boardRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ChooseStatusViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ChooseStatusViewModel_Factory(boardRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Argument order must match the view model constructor: repository first, then the saved state
   * handle.
   */
  public static ChooseStatusViewModel newInstance(BoardRepository boardRepository,
      SavedStateHandle savedStateHandle) {
    return new ChooseStatusViewModel(boardRepository, savedStateHandle);
  }
}
