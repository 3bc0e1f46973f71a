/*
 * Builds a BoardViewModel from eight dependencies, each held behind a Dagger provider: five
 * repositories, preferences, a web socket and a SavedStateHandle. The constructor or create stores
 * the providers. Each get resolves all eight in one fixed order and hands them to newInstance,
 * which calls the BoardViewModel constructor in that same order. Each get builds a new view model,
 * because nothing is cached in this class.
 */
package com.valvivik.android.ui.board;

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

public final class BoardViewModel_Factory implements Factory<BoardViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The web socket is injected like any other dependency; this factory does not open or manage it.
   */
  private final Provider<WebSocket> webSocketProvider;

  /**
   * SavedStateHandle carries the view model's saved state. Like the other inputs, it is fetched
   * from its provider on every get.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BoardViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<Preferences> preferencesProvider, Provider<WebSocket> webSocketProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.webSocketProvider = webSocketProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BoardViewModel get() {
    // All eight providers are called here in constructor order. If any provider throws,
    // construction stops before BoardViewModel is built.
    return newInstance(boardRepositoryProvider.get(), usersRepositoryProvider.get(), itemRepositoryProvider.get(), homeRepositoryProvider.get(), workspaceRepositoryProvider.get(), preferencesProvider.get(), webSocketProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the same eight providers in the same order.
   * It does no checks.
   */
  public static BoardViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<Preferences> preferencesProvider, Provider<WebSocket> webSocketProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BoardViewModel_Factory(boardRepositoryProvider, usersRepositoryProvider, itemRepositoryProvider, homeRepositoryProvider, workspaceRepositoryProvider, preferencesProvider, webSocketProvider, savedStateHandleProvider);
  }

  /**
   * Constructs the view model from values that are already resolved, so it can be used without any
   * provider.
   */
  public static BoardViewModel newInstance(BoardRepository boardRepository,
      UsersRepository usersRepository, ItemRepository itemRepository,
      HomeRepository homeRepository, WorkspaceRepository workspaceRepository,
      Preferences preferences, WebSocket webSocket, SavedStateHandle savedStateHandle) {
    return new BoardViewModel(boardRepository, usersRepository, itemRepository, homeRepository, workspaceRepository, preferences, webSocket, savedStateHandle);
  }
}
