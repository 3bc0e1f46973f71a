/*
 * Builds SpacesViewModel instances for Dagger from four providers: the home, favorites and users
 * repositories and a WebSocket. The constructor and the static create shortcut only store the
 * providers, so nothing is fetched when the factory is built. Each get() asks every provider for a
 * value at that moment and passes the values, in a fixed order, to newInstance, which calls the
 * view model constructor. Callers that already hold the four objects can call newInstance
 * directly.
 */
package com.valvivik.android.ui.home.spaces;

import com.valvivik.android.data.repository.FavoritesRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.ws.stomp.WebSocket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpacesViewModel_Factory implements Factory<SpacesViewModel> {
  private final Provider<HomeRepository> repositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<WebSocket> webSocketProvider;

  public SpacesViewModel_Factory(Provider<HomeRepository> repositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider, Provider<WebSocket> webSocketProvider) {
    this.repositoryProvider = repositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.webSocketProvider = webSocketProvider;
  }

  @Override
  public SpacesViewModel get() {
    // Every call builds a new view model; the repositories and socket are shared between view
    // models only if their providers return the same objects.
    return newInstance(repositoryProvider.get(), favoritesRepositoryProvider.get(), usersRepositoryProvider.get(), webSocketProvider.get());
  }

  public static SpacesViewModel_Factory create(Provider<HomeRepository> repositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider, Provider<WebSocket> webSocketProvider) {
    return new SpacesViewModel_Factory(repositoryProvider, favoritesRepositoryProvider, usersRepositoryProvider, webSocketProvider);
  }

  public static SpacesViewModel newInstance(HomeRepository repository,
      FavoritesRepository favoritesRepository, UsersRepository usersRepository,
      WebSocket webSocket) {
    return new SpacesViewModel(repository, favoritesRepository, usersRepository, webSocket);
  }
}
