/*
 * Builds FieldDescriptionViewModel instances for Dagger. The factory stores providers for the
 * board repository, the item repository and the SavedStateHandle. Each get() takes one value from
 * every provider and passes them to newInstance, which calls the view model constructor. create()
 * builds the factory from its providers. newInstance serves callers that already hold all three
 * dependencies.
 */
package com.valvivik.android.ui.board.fields.description;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FieldDescriptionViewModel_Factory implements Factory<FieldDescriptionViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public FieldDescriptionViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FieldDescriptionViewModel get() {
    // A fresh view model comes from every call, while the providers decide whether the
    // repositories are shared.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FieldDescriptionViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FieldDescriptionViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Parameters match the FieldDescriptionViewModel constructor order: board repository, item
   * repository, saved state.
   */
  public static FieldDescriptionViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, SavedStateHandle savedStateHandle) {
    return new FieldDescriptionViewModel(boardRepository, itemRepository, savedStateHandle);
  }
}
