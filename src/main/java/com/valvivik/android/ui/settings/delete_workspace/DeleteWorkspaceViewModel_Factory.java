/*
 * Supplies DeleteWorkspaceViewModel objects to Dagger. The factory keeps one Provider per
 * constructor argument. Each get() call asks all three providers for a value and hands the values
 * to newInstance, which calls the constructor. create() is the static way to wire the providers,
 * while newInstance builds the view model from values already in hand.
 */
package com.valvivik.android.ui.settings.delete_workspace;

import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;
import com.valvivik.android.data.ws.stomp.WebSocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteWorkspaceViewModel_Factory implements Factory<DeleteWorkspaceViewModel> {
  private final Provider<WorkspaceRepository> repositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<WebSocket> webSocketProvider;

  public DeleteWorkspaceViewModel_Factory(Provider<WorkspaceRepository> repositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WebSocket> webSocketProvider) {
    // The constructor only stores the providers, so nothing is resolved until get() runs.
    this.repositoryProvider = repositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.webSocketProvider = webSocketProvider;
  }

  @Override
  public DeleteWorkspaceViewModel get() {
    // The argument order must match the constructor: workspace repository, users repository, then
    // web socket. Every call returns a new view model.
    return newInstance(repositoryProvider.get(), usersRepositoryProvider.get(), webSocketProvider.get());
  }

  public static DeleteWorkspaceViewModel_Factory create(
      Provider<WorkspaceRepository> repositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider, Provider<WebSocket> webSocketProvider) {
    return new DeleteWorkspaceViewModel_Factory(repositoryProvider, usersRepositoryProvider, webSocketProvider);
  }

  public static DeleteWorkspaceViewModel newInstance(WorkspaceRepository repository,
      UsersRepository usersRepository, WebSocket webSocket) {
    return new DeleteWorkspaceViewModel(repository, usersRepository, webSocket);
  }
}
