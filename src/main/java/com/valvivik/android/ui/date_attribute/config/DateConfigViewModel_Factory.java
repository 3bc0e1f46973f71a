/*
 * Builds DateConfigViewModel for Dagger from three providers: the board repository, the item
 * repository and the SavedStateHandle. The constructor and create only store the providers. Each
 * get then asks every provider for a value and passes the values to newInstance, which calls the
 * view model's constructor in that fixed order.
 */
package com.valvivik.android.ui.date_attribute.config;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DateConfigViewModel_Factory implements Factory<DateConfigViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public DateConfigViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public DateConfigViewModel get() {
    // A new view model is created on every call. Whether the repositories are shared between calls
    // depends on how their providers are scoped, not on this class.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static DateConfigViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DateConfigViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds the three values skip the providers. The argument order must
   * match DateConfigViewModel's constructor.
   */
  public static DateConfigViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, SavedStateHandle savedStateHandle) {
    return new DateConfigViewModel(boardRepository, itemRepository, savedStateHandle);
  }
}
