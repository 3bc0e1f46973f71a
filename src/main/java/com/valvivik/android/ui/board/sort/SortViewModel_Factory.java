/*
 * Builds SortViewModel instances for Dagger from a board repository provider and a saved-state
 * provider. The constructor only stores the providers. get() resolves both of them and hands them
 * to newInstance, which calls the view model constructor. create wraps the constructor for static
 * use.
 */
package com.valvivik.android.ui.board.sort;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SortViewModel_Factory implements Factory<SortViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SortViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SortViewModel get() {
    // A new SortViewModel is made per call, with the board repository first to match the
    // constructor's parameter order.
    return newInstance(boardRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SortViewModel_Factory create(Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SortViewModel_Factory(boardRepositoryProvider, savedStateHandleProvider);
  }

  public static SortViewModel newInstance(BoardRepository boardRepository,
      SavedStateHandle savedStateHandle) {
    return new SortViewModel(boardRepository, savedStateHandle);
  }
}
