/*
 * Sets the webSocket field of an existing LogoutFragment. injectMembers asks the provider for a
 * WebSocket on each call and assigns it through the static injectWebSocket, which can also be
 * called directly.
 */
package com.valvivik.android.ui.logout;

import com.valvivik.android.data.ws.stomp.WebSocket;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutFragment_MembersInjector implements MembersInjector<LogoutFragment> {
  private final Provider<WebSocket> webSocketProvider;

  public LogoutFragment_MembersInjector(Provider<WebSocket> webSocketProvider) {
    this.webSocketProvider = webSocketProvider;
  }

  public static MembersInjector<LogoutFragment> create(Provider<WebSocket> webSocketProvider) {
    return new LogoutFragment_MembersInjector(webSocketProvider);
  }

  @Override
  public void injectMembers(LogoutFragment instance) {
    injectWebSocket(instance, webSocketProvider.get());
  }

  /**
   * The direct field write requires webSocket to be visible from this class, so the field cannot
   * be private.
   */
  public static void injectWebSocket(LogoutFragment instance, WebSocket webSocket) {
    instance.webSocket = webSocket;
  }
}
