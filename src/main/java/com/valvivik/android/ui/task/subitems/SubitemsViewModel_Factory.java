/*
 * Builds SubitemsViewModel instances for Dagger from eight providers: board, users, home,
 * workspace and item repositories, preferences, a web socket and a SavedStateHandle. The
 * constructor or create() only stores the providers. get() then pulls one value from each provider
 * and passes them to newInstance(), which calls the view-model constructor directly. get() asks
 * the providers again on every call, so each view model receives whatever they yield at that
 * moment, not values captured when the factory was built.
 */
package com.valvivik.android.ui.task.subitems;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;
import com.valvivik.android.data.ws.stomp.WebSocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubitemsViewModel_Factory implements Factory<SubitemsViewModel> {
  /**
   * Providers are held instead of their values, so nothing is resolved until get() runs.
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<WebSocket> webSocketProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Only stores the providers; none of them is invoked here.
   */
  public SubitemsViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider, Provider<Preferences> preferencesProvider,
      Provider<WebSocket> webSocketProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.webSocketProvider = webSocketProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SubitemsViewModel get() {
    // Providers are called left to right in the view-model constructor's order. If one throws, the
    // later ones are not called and no view model is built.
    return newInstance(boardRepositoryProvider.get(), usersRepositoryProvider.get(), homeRepositoryProvider.get(), workspaceRepositoryProvider.get(), itemRepositoryProvider.get(), preferencesProvider.get(), webSocketProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same eight providers in the same order.
   */
  public static SubitemsViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider, Provider<Preferences> preferencesProvider,
      Provider<WebSocket> webSocketProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SubitemsViewModel_Factory(boardRepositoryProvider, usersRepositoryProvider, homeRepositoryProvider, workspaceRepositoryProvider, itemRepositoryProvider, preferencesProvider, webSocketProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from values the caller already holds, without touching any provider. The
   * argument order must match the SubitemsViewModel constructor exactly.
   */
  public static SubitemsViewModel newInstance(BoardRepository boardRepository,
      UsersRepository usersRepository, HomeRepository homeRepository,
      WorkspaceRepository workspaceRepository, ItemRepository itemRepository, Preferences preferences,
      WebSocket webSocket, SavedStateHandle savedStateHandle) {
    return new SubitemsViewModel(boardRepository, usersRepository, homeRepository, workspaceRepository, itemRepository, preferences, webSocket, savedStateHandle);
  }
}
