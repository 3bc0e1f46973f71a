/*
 * Supplies WebSocket instances to Dagger. get() takes an EventParser and a Preferences from the
 * two providers and passes them to newInstance, which calls the constructor. Every get() call
 * builds a new WebSocket, so any sharing or scoping has to be applied around this factory.
 */
package com.valvivik.android.data.ws.stomp;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.ws.parser.EventParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebSocket_Factory implements Factory<WebSocket> {
  private final Provider<EventParser> eventParserProvider;

  private final Provider<Preferences> preferencesProvider;

  public WebSocket_Factory(Provider<EventParser> eventParserProvider,
                           Provider<Preferences> preferencesProvider) {
    this.eventParserProvider = eventParserProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public WebSocket get() {
    // The providers are queried in constructor parameter order: the parser first, then the
    // preferences.
    return newInstance(eventParserProvider.get(), preferencesProvider.get());
  }

  public static WebSocket_Factory create(Provider<EventParser> eventParserProvider,
      Provider<Preferences> preferencesProvider) {
    return new WebSocket_Factory(eventParserProvider, preferencesProvider);
  }

  public static WebSocket newInstance(EventParser eventParser, Preferences preferences) {
    return new WebSocket(eventParser, preferences);
  }
}
