/*
 * Builds ItemViewModel instances for dependency injection. The factory receives twelve providers,
 * one per constructor argument, and stores them without resolving anything. Each get() then asks
 * every provider for its current value and passes the results to newInstance, which calls the
 * ItemViewModel constructor. create() is a static alias for the constructor, and newInstance lets
 * callers build the view model from plain values without any providers.
 */
package com.valvivik.android.ui.task;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.CommentsRepository;
import com.valvivik.android.data.repository.FilesRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;
import com.valvivik.android.data.ws.stomp.WebSocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemViewModel_Factory implements Factory<ItemViewModel> {
  /**
   * Each field holds a provider, not a dependency, so a value is only fetched when get() runs; the
   * twelve fields map one-to-one to ItemViewModel's constructor parameters.
   */
  private final Provider<ItemRepository> repositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<WebSocket> webSocketProvider;

  private final Provider<CommentsRepository> commentsRepositoryProvider;

  private final Provider<FilesRepository> filesRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> appContextProvider;

  public ItemViewModel_Factory(Provider<ItemRepository> repositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<Preferences> preferencesProvider, Provider<WebSocket> webSocketProvider,
      Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> appContextProvider) {
    // Only stores the providers: no provider is called here and none is checked for null, so a
    // null provider shows up later as a NullPointerException inside get().
    this.repositoryProvider = repositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.webSocketProvider = webSocketProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ItemViewModel get() {
    // Providers are called left to right in constructor order, repositoryProvider first and
    // appContextProvider last, on every call, so two get() calls give two distinct view models;
    // each argument is whatever its provider returns at that moment, and an exception from one
    // provider stops construction before the later ones run.
    return newInstance(repositoryProvider.get(), boardRepositoryProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), homeRepositoryProvider.get(), workspaceRepositoryProvider.get(), preferencesProvider.get(), webSocketProvider.get(), commentsRepositoryProvider.get(), filesRepositoryProvider.get(), savedStateHandleProvider.get(), appContextProvider.get());
  }

  /**
   * Same as calling the constructor, and it returns a new factory on every call, unlike the
   * holder-based factories in this package that share one instance.
   */
  public static ItemViewModel_Factory create(Provider<ItemRepository> repositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<Preferences> preferencesProvider, Provider<WebSocket> webSocketProvider,
      Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Context> appContextProvider) {
    return new ItemViewModel_Factory(repositoryProvider, boardRepositoryProvider, usersRepositoryProvider, teamsRepositoryProvider, homeRepositoryProvider, workspaceRepositoryProvider, preferencesProvider, webSocketProvider, commentsRepositoryProvider, filesRepositoryProvider, savedStateHandleProvider, appContextProvider);
  }

  /**
   * Direct construction path whose argument order must match ItemViewModel's constructor; since
   * all twelve parameter types differ, a misordered argument fails to compile rather than silently
   * swapping values.
   */
  public static ItemViewModel newInstance(ItemRepository repository,
      BoardRepository boardRepository, UsersRepository usersRepository,
      TeamsRepository teamsRepository, HomeRepository homeRepository,
      WorkspaceRepository workspaceRepository, Preferences preferences, WebSocket webSocket,
      CommentsRepository commentsRepository, FilesRepository filesRepository,
      SavedStateHandle savedStateHandle, Context appContext) {
    return new ItemViewModel(repository, boardRepository, usersRepository, teamsRepository, homeRepository, workspaceRepository, preferences, webSocket, commentsRepository, filesRepository, savedStateHandle, appContext);
  }
}
