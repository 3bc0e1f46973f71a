/*
 * Builds NumberConfigViewModel instances for Dagger. The factory keeps three providers, and each
 * get() call asks every provider for a value and passes the results to newInstance, which calls
 * the view model constructor directly. create wraps the providers into a factory. newInstance can
 * also be called on its own when the caller already holds both repositories and a
 * SavedStateHandle.
 */
package com.valvivik.android.ui.number_attribute.config;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NumberConfigViewModel_Factory implements Factory<NumberConfigViewModel> {
  /**
   * Providers are stored instead of resolved values, so the dependencies are looked up only when
   * get() runs, not when the factory is built.
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public NumberConfigViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public NumberConfigViewModel get() {
    // Argument order must match the NumberConfigViewModel constructor: board repository, item
    // repository, then saved state handle.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static NumberConfigViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new NumberConfigViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, savedStateHandleProvider);
  }

  public static NumberConfigViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, SavedStateHandle savedStateHandle) {
    return new NumberConfigViewModel(boardRepository, itemRepository, savedStateHandle);
  }
}
