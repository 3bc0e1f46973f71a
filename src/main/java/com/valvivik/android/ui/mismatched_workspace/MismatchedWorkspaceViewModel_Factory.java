/*
 * Builds MismatchedWorkspaceViewModel instances for Dagger from eight providers: six repositories,
 * a WebSocket and Preferences. The constructor and create only store the providers. Each get call
 * then resolves all eight and passes them to newInstance, which calls the view model constructor
 * in a fixed order. Callers holding ready instances can call newInstance directly and bypass the
 * providers.
 */
package com.valvivik.android.ui.mismatched_workspace;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ExchangeRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;
import com.valvivik.android.data.ws.stomp.WebSocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MismatchedWorkspaceViewModel_Factory implements Factory<MismatchedWorkspaceViewModel> {
  /**
   * All eight provider fields are final and assigned once. A null provider is not rejected here
   * and fails only when get dereferences it.
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<ExchangeRepository> exchangeRepositoryProvider;

  /**
   * The WebSocket is resolved per get call like the repositories and is handed to the view model
   * directly. The view model therefore shares whichever socket instance the provider's scope
   * yields.
   */
  private final Provider<WebSocket> webSocketProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The constructor stores the providers without calling them, so building the factory creates no
   * repository or socket.
   */
  public MismatchedWorkspaceViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider, Provider<WebSocket> webSocketProvider,
      Provider<Preferences> preferencesProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.exchangeRepositoryProvider = exchangeRepositoryProvider;
    this.webSocketProvider = webSocketProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MismatchedWorkspaceViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in constructor order,
    // once each per view model built.
    return newInstance(boardRepositoryProvider.get(), homeRepositoryProvider.get(), teamsRepositoryProvider.get(), usersRepositoryProvider.get(), workspaceRepositoryProvider.get(), exchangeRepositoryProvider.get(), webSocketProvider.get(), preferencesProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same eight providers in the same order.
   */
  public static MismatchedWorkspaceViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<WebSocket> webSocketProvider, Provider<Preferences> preferencesProvider) {
    return new MismatchedWorkspaceViewModel_Factory(boardRepositoryProvider, homeRepositoryProvider, teamsRepositoryProvider, usersRepositoryProvider, workspaceRepositoryProvider, exchangeRepositoryProvider, webSocketProvider, preferencesProvider);
  }

  /**
   * The parameter order must track MismatchedWorkspaceViewModel's constructor. Any change there
   * needs matching edits here, in get, in create and in the fields.
   */
  public static MismatchedWorkspaceViewModel newInstance(BoardRepository boardRepository,
      HomeRepository homeRepository, TeamsRepository teamsRepository,
      UsersRepository usersRepository, WorkspaceRepository workspaceRepository,
      ExchangeRepository exchangeRepository, WebSocket webSocket, Preferences preferences) {
    return new MismatchedWorkspaceViewModel(boardRepository, homeRepository, teamsRepository, usersRepository, workspaceRepository, exchangeRepository, webSocket, preferences);
  }
}
