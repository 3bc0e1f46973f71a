/*
 * Builds PersonConfigViewModel instances for Dagger. The factory stores three providers, and each
 * get() call asks each of them for a value and forwards the results to newInstance, which invokes
 * the view model constructor directly. create packages the providers into a factory. newInstance
 * also works standalone when the caller already has both repositories and a SavedStateHandle.
 */
package com.valvivik.android.ui.person_attribute.config;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonConfigViewModel_Factory implements Factory<PersonConfigViewModel> {
  /**
   * Providers are kept instead of concrete values, so the lookup happens only when get() runs, not
   * when the factory is constructed.
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PersonConfigViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PersonConfigViewModel get() {
    // The order here has to match the PersonConfigViewModel constructor: board repository, item
    // repository, then saved state handle.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PersonConfigViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PersonConfigViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, savedStateHandleProvider);
  }

  public static PersonConfigViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, SavedStateHandle savedStateHandle) {
    return new PersonConfigViewModel(boardRepository, itemRepository, savedStateHandle);
  }
}
