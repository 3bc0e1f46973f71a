/*
 * Builds a CreateItemViewModel from a BoardRepository and a SavedStateHandle. Both are read from
 * their providers on every get and passed to newInstance in constructor order, so each call yields
 * a new view model.
 */
package com.valvivik.android.ui.board;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateItemViewModel_Factory implements Factory<CreateItemViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CreateItemViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CreateItemViewModel get() {
    // Both providers are asked only now, at call time.
    return newInstance(boardRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CreateItemViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CreateItemViewModel_Factory(boardRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Takes ready values instead of providers and calls the constructor directly, with no checks on
   * either argument.
   */
  public static CreateItemViewModel newInstance(BoardRepository boardRepository,
      SavedStateHandle savedStateHandle) {
    return new CreateItemViewModel(boardRepository, savedStateHandle);
  }
}
