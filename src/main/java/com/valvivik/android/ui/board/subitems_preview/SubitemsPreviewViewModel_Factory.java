/*
 * Builds SubitemsPreviewViewModel instances for Dagger from eight dependency providers: five
 * repositories, preferences, the WebSocket and the SavedStateHandle. The constructor only keeps
 * the providers, so no dependency is resolved until get() is called. Each get() call resolves all
 * eight providers in field order and passes the results to newInstance, which invokes the view
 * model constructor directly. create is a static wrapper around the constructor, and newInstance
 * serves callers that already hold the eight dependencies.
 */
package com.valvivik.android.ui.board.subitems_preview;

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

public final class SubitemsPreviewViewModel_Factory implements Factory<SubitemsPreviewViewModel> {
  /**
   * Each provider field is final, is set once in the constructor, and is not called before get().
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<WebSocket> webSocketProvider;

  /**
   * SavedStateHandle comes last, matching the last parameter of the view model constructor.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SubitemsPreviewViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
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
  public SubitemsPreviewViewModel get() {
    // Builds a new view model on every call. The providers are invoked left to right, so one that
    // throws stops the providers after it from being asked and no view model is created.
    return newInstance(boardRepositoryProvider.get(), usersRepositoryProvider.get(), homeRepositoryProvider.get(), workspaceRepositoryProvider.get(), itemRepositoryProvider.get(), preferencesProvider.get(), webSocketProvider.get(), savedStateHandleProvider.get());
  }

  public static SubitemsPreviewViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider, Provider<Preferences> preferencesProvider,
      Provider<WebSocket> webSocketProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Stores the eight providers as given and resolves nothing at creation time.
    return new SubitemsPreviewViewModel_Factory(boardRepositoryProvider, usersRepositoryProvider, homeRepositoryProvider, workspaceRepositoryProvider, itemRepositoryProvider, preferencesProvider, webSocketProvider, savedStateHandleProvider);
  }

  public static SubitemsPreviewViewModel newInstance(BoardRepository boardRepository,
      UsersRepository usersRepository, HomeRepository homeRepository,
      WorkspaceRepository workspaceRepository, ItemRepository itemRepository,
      Preferences preferences, WebSocket webSocket, SavedStateHandle savedStateHandle) {
    // The eight arguments are passed on in the same order the view model constructor declares
    // them, so that order must be kept if the constructor changes.
    return new SubitemsPreviewViewModel(boardRepository, usersRepository, homeRepository, workspaceRepository, itemRepository, preferences, webSocket, savedStateHandle);
  }
}
