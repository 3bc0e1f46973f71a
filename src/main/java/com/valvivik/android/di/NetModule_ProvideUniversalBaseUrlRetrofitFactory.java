/*
 * Supplies a Retrofit object through the Factory contract. It takes a certificate pinner, a
 * client-version interceptor and a custom base-URL interceptor from their providers and passes
 * them, in that order, to NetModule.INSTANCE.provideUniversalBaseUrlRetrofit. The static create
 * method wires the providers in. The static provide method lets a caller build the object from
 * ready values without any providers.
 */
package com.valvivik.android.di;

import com.valvivik.android.ui.app_update.ClientVersionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;

import retrofit2.Retrofit;

public final class NetModule_ProvideUniversalBaseUrlRetrofitFactory implements Factory<Retrofit> {
  private final Provider<CertificatePinner> certificatePinnerProvider;

  private final Provider<ClientVersionInterceptor> clientVersionInterceptorProvider;

  private final Provider<Interceptor> customBaseUrlInterceptorProvider;

  public NetModule_ProvideUniversalBaseUrlRetrofitFactory(
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<ClientVersionInterceptor> clientVersionInterceptorProvider,
      Provider<Interceptor> customBaseUrlInterceptorProvider) {
    this.certificatePinnerProvider = certificatePinnerProvider;
    this.clientVersionInterceptorProvider = clientVersionInterceptorProvider;
    this.customBaseUrlInterceptorProvider = customBaseUrlInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Each call fetches all three dependencies again and runs the module method again. This class
    // caches no Retrofit, so any reuse depends on how callers keep the result.
    return provideUniversalBaseUrlRetrofit(certificatePinnerProvider.get(), clientVersionInterceptorProvider.get(), customBaseUrlInterceptorProvider.get());
  }

  public static NetModule_ProvideUniversalBaseUrlRetrofitFactory create(
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<ClientVersionInterceptor> clientVersionInterceptorProvider,
      Provider<Interceptor> customBaseUrlInterceptorProvider) {
    return new NetModule_ProvideUniversalBaseUrlRetrofitFactory(certificatePinnerProvider, clientVersionInterceptorProvider, customBaseUrlInterceptorProvider);
  }

  public static Retrofit provideUniversalBaseUrlRetrofit(CertificatePinner certificatePinner,
      ClientVersionInterceptor clientVersionInterceptor, Interceptor customBaseUrlInterceptor) {
    // If the module method returns null, checkNotNullFromProvides throws instead of passing null
    // on to consumers.
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideUniversalBaseUrlRetrofit(certificatePinner, clientVersionInterceptor, customBaseUrlInterceptor));
  }
}
