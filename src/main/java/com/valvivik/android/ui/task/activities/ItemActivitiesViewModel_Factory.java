/*
 * Builds ItemActivitiesViewModel instances from five providers, one per constructor argument. The
 * constructor and create() only store the providers. Each get() fetches a value from every
 * provider and hands them to newInstance, which calls the view model's constructor.
 */
package com.valvivik.android.ui.task.activities;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemActivitiesViewModel_Factory implements Factory<ItemActivitiesViewModel> {
  /**
   * Providers are kept rather than values, so dependencies resolve at each get() and not when the
   * factory is built.
   */
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ItemActivitiesViewModel_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ItemActivitiesViewModel get() {
    // Providers are called in constructor order, itemRepositoryProvider first, and each call
    // yields a new view model; an exception from any provider stops construction before the later
    // providers run.
    return newInstance(itemRepositoryProvider.get(), boardRepositoryProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ItemActivitiesViewModel_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Returns a new factory on each call, since unlike the parameterless factories here there is
    // no shared instance.
    return new ItemActivitiesViewModel_Factory(itemRepositoryProvider, boardRepositoryProvider, usersRepositoryProvider, teamsRepositoryProvider, savedStateHandleProvider);
  }

  public static ItemActivitiesViewModel newInstance(ItemRepository itemRepository,
      BoardRepository boardRepository, UsersRepository usersRepository,
      TeamsRepository teamsRepository, SavedStateHandle savedStateHandle) {
    // Builds the view model directly from ready values, bypassing the providers, with arguments in
    // the constructor's order.
    return new ItemActivitiesViewModel(itemRepository, boardRepository, usersRepository, teamsRepository, savedStateHandle);
  }
}
