/*
 * Dagger factory for DuplicateItemViewModel. It stores providers for an ItemRepository, a
 * BoardRepository and a SavedStateHandle. Each get call asks all three for a value and passes them
 * to the constructor through newInstance, and create wraps the same providers in a new factory.
 */
package com.valvivik.android.ui.dialogs.duplicate_item;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuplicateItemViewModel_Factory implements Factory<DuplicateItemViewModel> {
  /**
   * Providers are stored rather than resolved here, so no value is fetched until get runs.
   */
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public DuplicateItemViewModel_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Builds a new view model on each call; the providers decide whether the repositories are shared
   * across calls.
   */
  @Override
  public DuplicateItemViewModel get() {
    return newInstance(itemRepositoryProvider.get(), boardRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static DuplicateItemViewModel_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DuplicateItemViewModel_Factory(itemRepositoryProvider, boardRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Argument order must match the view model constructor: item repository, then board repository,
   * then the saved state handle.
   */
  public static DuplicateItemViewModel newInstance(ItemRepository itemRepository,
      BoardRepository boardRepository, SavedStateHandle savedStateHandle) {
    return new DuplicateItemViewModel(itemRepository, boardRepository, savedStateHandle);
  }
}
