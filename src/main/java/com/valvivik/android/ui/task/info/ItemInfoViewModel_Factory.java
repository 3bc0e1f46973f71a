/*
 * Creates ItemInfoViewModel instances for Dagger from five providers: item, board, users and home
 * repositories plus a SavedStateHandle. The constructor just stores the providers. Each get() asks
 * every provider for a value in the constructor's order and forwards the values to newInstance,
 * which calls the view model constructor directly. create() builds a factory around the given
 * providers, and newInstance lets code that already holds the dependencies skip the providers
 * entirely.
 */
package com.valvivik.android.ui.task.info;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ItemInfoViewModel_Factory implements Factory<ItemInfoViewModel> {
  // Each field holds a Provider, not a value, so nothing is resolved until get() runs. The
  // binding's scope decides whether repeated get() calls share the same repository objects.
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ItemInfoViewModel_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ItemInfoViewModel get() {
    // Every parameter type differs, so passing the values in the wrong order would not compile,
    // and one new view model is built per call.
    return newInstance(itemRepositoryProvider.get(), boardRepositoryProvider.get(), usersRepositoryProvider.get(), homeRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ItemInfoViewModel_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ItemInfoViewModel_Factory(itemRepositoryProvider, boardRepositoryProvider, usersRepositoryProvider, homeRepositoryProvider, savedStateHandleProvider);
  }

  public static ItemInfoViewModel newInstance(ItemRepository itemRepository,
      BoardRepository boardRepository, UsersRepository usersRepository, HomeRepository homeRepository,
      SavedStateHandle savedStateHandle) {
    return new ItemInfoViewModel(itemRepository, boardRepository, usersRepository, homeRepository, savedStateHandle);
  }
}
