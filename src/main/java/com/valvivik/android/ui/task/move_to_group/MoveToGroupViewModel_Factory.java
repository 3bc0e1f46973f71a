/*
 * Builds MoveToGroupViewModel for Dagger by keeping one Provider per constructor argument and
 * drawing a value from each on every get call. Both get and any direct caller go through
 * newInstance, the only place the constructor is called, so a change to the view model's
 * parameters needs matching changes to the fields, both constructors, create and newInstance, kept
 * in the same order.
 */
package com.valvivik.android.ui.task.move_to_group;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoveToGroupViewModel_Factory implements Factory<MoveToGroupViewModel> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public MoveToGroupViewModel_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Each call asks all three providers again and returns a new view model; whether the
   * repositories are shared depends on how those providers are scoped.
   */
  @Override
  public MoveToGroupViewModel get() {
    return newInstance(itemRepositoryProvider.get(), boardRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MoveToGroupViewModel_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MoveToGroupViewModel_Factory(itemRepositoryProvider, boardRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Argument order must match the view model constructor exactly.
   */
  public static MoveToGroupViewModel newInstance(ItemRepository itemRepository,
      BoardRepository boardRepository, SavedStateHandle savedStateHandle) {
    return new MoveToGroupViewModel(itemRepository, boardRepository, savedStateHandle);
  }
}
