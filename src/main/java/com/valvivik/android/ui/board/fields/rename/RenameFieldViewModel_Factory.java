/*
 * Builds RenameFieldViewModel instances for Dagger from three providers: a board repository, an
 * item repository and a SavedStateHandle. The providers are stored once at construction. Each get
 * call asks every provider for a value and passes them to newInstance, which calls the view model
 * constructor in that same order.
 */
package com.valvivik.android.ui.board.fields.rename;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RenameFieldViewModel_Factory implements Factory<RenameFieldViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public RenameFieldViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RenameFieldViewModel get() {
    // Providers are asked again on every call and nothing is cached here, so sharing of
    // repositories depends on the providers' own scoping.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static RenameFieldViewModel_Factory create(Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RenameFieldViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static path that needs no providers; its argument order must match the view model constructor.
   */
  public static RenameFieldViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, SavedStateHandle savedStateHandle) {
    return new RenameFieldViewModel(boardRepository, itemRepository, savedStateHandle);
  }
}
