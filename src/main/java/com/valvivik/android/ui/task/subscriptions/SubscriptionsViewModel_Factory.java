/*
 * Builds SubscriptionsViewModel instances for Dagger from six held providers. Callers obtain the
 * factory through create or the constructor. Each get call then pulls a value from every provider,
 * in the order item, board, user, workspace, saved state and preferences, and passes them to
 * newInstance. newInstance also serves callers that already hold the dependencies and need no
 * providers. The only state is the six final provider fields, so one factory can serve repeated
 * get calls.
 */
package com.valvivik.android.ui.task.subscriptions;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionsViewModel_Factory implements Factory<SubscriptionsViewModel> {
  /**
   * Providers are stored rather than resolved so that each dependency is fetched only when get
   * runs, not when the factory is built.
   */
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> userRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Preferences> preferencesProvider;

  public SubscriptionsViewModel_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> userRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Preferences> preferencesProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SubscriptionsViewModel get() {
    // Each call constructs a new view model. Whether the dependencies are shared between calls
    // depends on what the providers return.
    return newInstance(itemRepositoryProvider.get(), boardRepositoryProvider.get(), userRepositoryProvider.get(), workspaceRepositoryProvider.get(), savedStateHandleProvider.get(), preferencesProvider.get());
  }

  /**
   * Static entry point that is equivalent to the constructor. The parameter order must match the
   * constructor's, because all six arguments share the Provider type.
   */
  public static SubscriptionsViewModel_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> userRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Preferences> preferencesProvider) {
    return new SubscriptionsViewModel_Factory(itemRepositoryProvider, boardRepositoryProvider, userRepositoryProvider, workspaceRepositoryProvider, savedStateHandleProvider, preferencesProvider);
  }

  /**
   * Builds the view model directly from resolved dependencies, in the same order as the view
   * model's constructor.
   */
  public static SubscriptionsViewModel newInstance(ItemRepository itemRepository,
      BoardRepository boardRepository, UsersRepository userRepository,
      WorkspaceRepository workspaceRepository, SavedStateHandle savedStateHandle,
      Preferences preferences) {
    return new SubscriptionsViewModel(itemRepository, boardRepository, userRepository, workspaceRepository, savedStateHandle, preferences);
  }
}
