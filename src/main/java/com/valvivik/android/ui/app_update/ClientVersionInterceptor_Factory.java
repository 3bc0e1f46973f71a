/*
 * Builds ClientVersionInterceptor objects by taking an application Context and Preferences from
 * providers and passing them to its constructor. create wires the providers in, and newInstance
 * allows construction from ready values.
 */
package com.valvivik.android.ui.app_update;

import android.content.Context;

import com.valvivik.android.data.local.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientVersionInterceptor_Factory implements Factory<ClientVersionInterceptor> {
  private final Provider<Context> appContextProvider;

  private final Provider<Preferences> preferencesProvider;

  public ClientVersionInterceptor_Factory(Provider<Context> appContextProvider,
      Provider<Preferences> preferencesProvider) {
    this.appContextProvider = appContextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ClientVersionInterceptor get() {
    // Every get call creates a new interceptor. Sharing one instance is left to whoever holds the
    // result.
    return newInstance(appContextProvider.get(), preferencesProvider.get());
  }

  public static ClientVersionInterceptor_Factory create(Provider<Context> appContextProvider,
      Provider<Preferences> preferencesProvider) {
    return new ClientVersionInterceptor_Factory(appContextProvider, preferencesProvider);
  }

  public static ClientVersionInterceptor newInstance(Context appContext, Preferences preferences) {
    // The argument order must match the constructor: context first, then preferences.
    return new ClientVersionInterceptor(appContext, preferences);
  }
}
