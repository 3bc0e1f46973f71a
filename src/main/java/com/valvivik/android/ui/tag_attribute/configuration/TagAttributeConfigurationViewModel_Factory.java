/*
 * Builds TagAttributeConfigurationViewModel instances for dependency injection. The constructor
 * stores a provider for each of the board repository, the item repository and the saved state.
 * Each get call obtains one value from every provider and passes them to newInstance. create
 * offers a static way to build the factory, and newInstance constructs the view model directly
 * from values the caller already has.
 */
package com.valvivik.android.ui.tag_attribute.configuration;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagAttributeConfigurationViewModel_Factory implements Factory<TagAttributeConfigurationViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public TagAttributeConfigurationViewModel_Factory(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TagAttributeConfigurationViewModel get() {
    // A fresh view model is constructed on each get; the providers decide whether the repositories
    // themselves are shared between calls.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TagAttributeConfigurationViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TagAttributeConfigurationViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, savedStateHandleProvider);
  }

  public static TagAttributeConfigurationViewModel newInstance(BoardRepository boardRepository,
      ItemRepository itemRepository, SavedStateHandle savedStateHandle) {
    // Forwards the arguments in the same order the constructor declares them.
    return new TagAttributeConfigurationViewModel(boardRepository, itemRepository, savedStateHandle);
  }
}
