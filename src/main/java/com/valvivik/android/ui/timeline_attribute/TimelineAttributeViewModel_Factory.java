/*
 * Builds TimelineAttributeViewModel instances for Dagger from three held providers. Each get call
 * pulls the item repository, board repository and saved state in that order and passes them to
 * newInstance. newInstance also lets callers build the view model from dependencies they already
 * hold.
 */
package com.valvivik.android.ui.timeline_attribute;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineAttributeViewModel_Factory implements Factory<TimelineAttributeViewModel> {
  /**
   * Providers are stored rather than resolved so that each dependency is fetched only when get
   * runs.
   */
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public TimelineAttributeViewModel_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TimelineAttributeViewModel get() {
    // Each call constructs a new view model. Whether the dependencies are shared depends on what
    // the providers return.
    return newInstance(itemRepositoryProvider.get(), boardRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point that is equivalent to the constructor. The argument order must match the
   * constructor's.
   */
  public static TimelineAttributeViewModel_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TimelineAttributeViewModel_Factory(itemRepositoryProvider, boardRepositoryProvider, savedStateHandleProvider);
  }

  public static TimelineAttributeViewModel newInstance(ItemRepository itemRepository,
      BoardRepository boardRepository, SavedStateHandle savedStateHandle) {
    return new TimelineAttributeViewModel(itemRepository, boardRepository, savedStateHandle);
  }
}
