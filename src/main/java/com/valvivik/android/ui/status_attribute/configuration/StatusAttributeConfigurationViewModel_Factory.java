/*
 * Builds StatusAttributeConfigurationViewModel instances for dependency injection. Three
 * providers, one per constructor argument, are stored at construction. Each get call reads a
 * BoardRepository, an ItemRepository and a SavedStateHandle from them and hands them to
 * newInstance. The static create wraps providers in a new factory, and the static newInstance
 * calls the constructor directly when the caller already has the three values.
 */
package com.valvivik.android.ui.status_attribute.configuration;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatusAttributeConfigurationViewModel_Factory implements Factory<StatusAttributeConfigurationViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public StatusAttributeConfigurationViewModel_Factory(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public StatusAttributeConfigurationViewModel get() {
    // Providers are read in the constructor's argument order on every call, so repeated get calls
    // produce separate view model objects.
    return newInstance(boardRepositoryProvider.get(), itemRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static StatusAttributeConfigurationViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new StatusAttributeConfigurationViewModel_Factory(boardRepositoryProvider, itemRepositoryProvider, savedStateHandleProvider);
  }

  public static StatusAttributeConfigurationViewModel newInstance(
      BoardRepository boardRepository, ItemRepository itemRepository,
      SavedStateHandle savedStateHandle) {
    // Arguments are forwarded unchanged, with no null checks at this point.
    return new StatusAttributeConfigurationViewModel(boardRepository, itemRepository, savedStateHandle);
  }
}
