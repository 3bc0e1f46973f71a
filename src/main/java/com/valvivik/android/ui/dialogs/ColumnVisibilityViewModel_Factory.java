/*
 * Makes ColumnVisibilityViewModel instances for Dagger from a BoardRepository provider and a
 * SavedStateHandle provider. The constructor only keeps the providers. Each get pulls current
 * values from both and forwards them to newInstance, which invokes the view model's constructor in
 * repository-then-state order.
 */
package com.valvivik.android.ui.dialogs;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ColumnVisibilityViewModel_Factory implements Factory<ColumnVisibilityViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ColumnVisibilityViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ColumnVisibilityViewModel get() {
    // A new view model comes out of every call. Any sharing of the repository comes from the
    // provider's scope.
    return newInstance(boardRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ColumnVisibilityViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ColumnVisibilityViewModel_Factory(boardRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Bypasses the providers for callers that already have both values; the order must stay aligned
   * with ColumnVisibilityViewModel's constructor.
   */
  public static ColumnVisibilityViewModel newInstance(BoardRepository boardRepository,
      SavedStateHandle savedStateHandle) {
    return new ColumnVisibilityViewModel(boardRepository, savedStateHandle);
  }
}
