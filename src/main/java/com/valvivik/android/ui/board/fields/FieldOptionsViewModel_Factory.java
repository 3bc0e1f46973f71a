/*
 * Builds FieldOptionsViewModel instances for Dagger from three providers: the board repository,
 * the item repository and the SavedStateHandle. Each get() draws one value from each provider and
 * passes them through newInstance to the view model constructor. create() builds the factory from
 * its providers. newInstance can build a view model directly when the dependencies are already
 * held.
 */
package com.valvivik.android.ui.board.fields;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FieldOptionsViewModel_Factory implements Factory<FieldOptionsViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public FieldOptionsViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FieldOptionsViewModel get() {
    // Each call yields a new view model; sharing of the repositories is decided by how their
    // providers are scoped.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FieldOptionsViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FieldOptionsViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Arguments follow the FieldOptionsViewModel constructor order: board repository, item
   * repository, saved state.
   */
  public static FieldOptionsViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, SavedStateHandle savedStateHandle) {
    return new FieldOptionsViewModel(boardRepository, itemRepository, savedStateHandle);
  }
}
