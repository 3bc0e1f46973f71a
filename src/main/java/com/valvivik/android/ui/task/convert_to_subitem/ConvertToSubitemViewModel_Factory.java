/*
 * Supplies ConvertToSubitemViewModel instances to Dagger from an item repository, a board
 * repository and a SavedStateHandle. The constructor only keeps the three providers. get() pulls
 * one value from each provider and passes them to newInstance, which calls the view model
 * constructor. create() wraps the given providers in a new factory, while newInstance serves
 * callers that already hold the dependencies.
 */
package com.valvivik.android.ui.task.convert_to_subitem;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConvertToSubitemViewModel_Factory implements Factory<ConvertToSubitemViewModel> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ConvertToSubitemViewModel_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ConvertToSubitemViewModel get() {
    // The providers are read in constructor order on every call. Each get() therefore yields a new
    // view model built from whatever the providers return at that moment.
    return newInstance(itemRepositoryProvider.get(), boardRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ConvertToSubitemViewModel_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ConvertToSubitemViewModel_Factory(itemRepositoryProvider, boardRepositoryProvider, savedStateHandleProvider);
  }

  public static ConvertToSubitemViewModel newInstance(ItemRepository itemRepository,
      BoardRepository boardRepository, SavedStateHandle savedStateHandle) {
    return new ConvertToSubitemViewModel(itemRepository, boardRepository, savedStateHandle);
  }
}
