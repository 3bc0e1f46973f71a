/*
 * Fills a MainActivity's two dependency fields from Dagger providers. The constructor or create
 * only stores the providers. injectMembers then asks each provider for a value and writes it
 * through the static setters, which can also be called directly with instances already in hand.
 */
package com.valvivik.android.ui.main;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.ws.stomp.WebSocket;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<WebSocket> webSocketClientProvider;

  private final Provider<Preferences> preferencesProvider;

  public MainActivity_MembersInjector(Provider<WebSocket> webSocketClientProvider,
      Provider<Preferences> preferencesProvider) {
    this.webSocketClientProvider = webSocketClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<WebSocket> webSocketClientProvider,
      Provider<Preferences> preferencesProvider) {
    return new MainActivity_MembersInjector(webSocketClientProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Providers are read at injection time, not at construction, so each injectMembers call gets
    // whatever instance the provider's scope hands out.
    injectWebSocketClient(instance, webSocketClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWebSocketClient(MainActivity instance, WebSocket webSocketClient) {
    // The field is assigned directly from another class in the same package, so it cannot be
    // private in MainActivity.
    instance.webSocketClient = webSocketClient;
  }

  public static void injectPreferences(MainActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
