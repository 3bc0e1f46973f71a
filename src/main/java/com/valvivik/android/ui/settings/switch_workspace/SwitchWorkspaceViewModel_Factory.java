/*
 * Supplies SwitchWorkspaceViewModel objects to Dagger. It keeps five Providers, one per
 * constructor argument: preferences, the workspace, exchange and board repositories, and the web
 * socket. Each get() asks every provider for a value and passes the values to newInstance, which
 * calls the constructor, so each call returns a new view model. create() is the static way to wire
 * the providers, and newInstance builds the view model from values already resolved.
 */
package com.valvivik.android.ui.settings.switch_workspace;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.ExchangeRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;
import com.valvivik.android.data.ws.stomp.WebSocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchWorkspaceViewModel_Factory implements Factory<SwitchWorkspaceViewModel> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<ExchangeRepository> exchangeRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<WebSocket> webSocketProvider;

  /**
   * The constructor only stores the providers, so nothing is resolved until get() is called.
   */
  public SwitchWorkspaceViewModel_Factory(Provider<Preferences> preferencesProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider, Provider<WebSocket> webSocketProvider) {
    this.preferencesProvider = preferencesProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.exchangeRepositoryProvider = exchangeRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.webSocketProvider = webSocketProvider;
  }

  @Override
  public SwitchWorkspaceViewModel get() {
    // The five values follow the constructor's parameter order. Because every parameter has a
    // distinct type, a misordered call would not compile.
    return newInstance(preferencesProvider.get(), workspaceRepositoryProvider.get(), exchangeRepositoryProvider.get(), boardRepositoryProvider.get(), webSocketProvider.get());
  }

  public static SwitchWorkspaceViewModel_Factory create(
      Provider<Preferences> preferencesProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider, Provider<WebSocket> webSocketProvider) {
    return new SwitchWorkspaceViewModel_Factory(preferencesProvider, workspaceRepositoryProvider, exchangeRepositoryProvider, boardRepositoryProvider, webSocketProvider);
  }

  /**
   * This method is static so that callers that already hold the resolved dependencies can build
   * the view model without a factory instance.
   */
  public static SwitchWorkspaceViewModel newInstance(Preferences preferences,
      WorkspaceRepository workspaceRepository, ExchangeRepository exchangeRepository,
      BoardRepository boardRepository, WebSocket webSocket) {
    return new SwitchWorkspaceViewModel(preferences, workspaceRepository, exchangeRepository, boardRepository, webSocket);
  }
}
