/*
 * Creates AddSubitemViewModel for Dagger from a BoardRepository provider and a SavedStateHandle
 * provider. The providers are stored at construction. Each get draws one value from each and
 * passes them to newInstance, which calls the view model's constructor.
 */
package com.valvivik.android.ui.dialogs;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddSubitemViewModel_Factory implements Factory<AddSubitemViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AddSubitemViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddSubitemViewModel get() {
    // The repository value is requested before the SavedStateHandle value. Every call produces a
    // new view model.
    return newInstance(boardRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AddSubitemViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddSubitemViewModel_Factory(boardRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Used when both arguments are already at hand; the parameter order must follow
   * AddSubitemViewModel's constructor.
   */
  public static AddSubitemViewModel newInstance(BoardRepository boardRepository,
      SavedStateHandle savedStateHandle) {
    return new AddSubitemViewModel(boardRepository, savedStateHandle);
  }
}
