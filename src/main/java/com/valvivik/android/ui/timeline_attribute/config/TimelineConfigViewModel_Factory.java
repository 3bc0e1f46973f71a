/*
 * Builds TimelineConfigViewModel instances from three providers: the board repository, the item
 * repository and the saved state. The constructor only stores the providers, so nothing is
 * resolved until get() runs. Each get() then reads every provider and passes the values to
 * newInstance, which calls the view model constructor directly.
 */
package com.valvivik.android.ui.timeline_attribute.config;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineConfigViewModel_Factory implements Factory<TimelineConfigViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public TimelineConfigViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TimelineConfigViewModel get() {
    // Every call builds a new view model. Whether the repositories inside it are shared depends on
    // how their providers are scoped.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TimelineConfigViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TimelineConfigViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets a caller that already holds the three concrete dependencies build the view model without
   * any providers.
   */
  public static TimelineConfigViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, SavedStateHandle savedStateHandle) {
    return new TimelineConfigViewModel(boardRepository, itemRepository, savedStateHandle);
  }
}
