/*
 * Fills HomeViewModel's webSocket field after the object has been constructed. injectMembers pulls
 * a WebSocket from the provider on each call and passes it to the static injectWebSocket, which
 * assigns the field.
 */
package com.valvivik.android.ui.home;

import com.valvivik.android.data.ws.stomp.WebSocket;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeViewModel_MembersInjector implements MembersInjector<HomeViewModel> {
  private final Provider<WebSocket> webSocketProvider;

  public HomeViewModel_MembersInjector(Provider<WebSocket> webSocketProvider) {
    this.webSocketProvider = webSocketProvider;
  }

  public static MembersInjector<HomeViewModel> create(Provider<WebSocket> webSocketProvider) {
    return new HomeViewModel_MembersInjector(webSocketProvider);
  }

  @Override
  public void injectMembers(HomeViewModel instance) {
    // A new provider lookup happens on every call, so injecting two view models may or may not
    // share one WebSocket, depending on the provider.
    injectWebSocket(instance, webSocketProvider.get());
  }

  public static void injectWebSocket(HomeViewModel instance, WebSocket webSocket) {
    // A direct field write, so webSocket must not be private in HomeViewModel.
    instance.webSocket = webSocket;
  }
}
