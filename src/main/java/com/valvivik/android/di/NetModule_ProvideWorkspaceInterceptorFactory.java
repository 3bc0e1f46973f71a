/*
 * Supplies the workspace Interceptor. It fetches Preferences from its provider, hands it to
 * NetModule.INSTANCE.provideWorkspaceInterceptor and rejects a null result.
 */
package com.valvivik.android.di;

import com.valvivik.android.data.local.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetModule_ProvideWorkspaceInterceptorFactory implements Factory<Interceptor> {
  private final Provider<Preferences> preferencesProvider;

  public NetModule_ProvideWorkspaceInterceptorFactory(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Interceptor get() {
    // Preferences is requested again on every get call and the module method runs each time, so
    // this factory caches nothing.
    return provideWorkspaceInterceptor(preferencesProvider.get());
  }

  public static NetModule_ProvideWorkspaceInterceptorFactory create(
      Provider<Preferences> preferencesProvider) {
    return new NetModule_ProvideWorkspaceInterceptorFactory(preferencesProvider);
  }

  public static Interceptor provideWorkspaceInterceptor(Preferences preferences) {
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideWorkspaceInterceptor(preferences));
  }
}
