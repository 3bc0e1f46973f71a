/*
 * Supplies a Retrofit to Dagger by resolving a certificate pinner, a client-version interceptor
 * and an organization interceptor from its three providers and passing them to
 * NetModule.INSTANCE.provideBasicOrganizationBaseUrlRetrofit. The instance get() path and the
 * static helper both reach the module through that one call, so NetModule alone decides how the
 * client is configured. The class keeps no state besides the three providers set once in the
 * constructor.
 */
package com.valvivik.android.di;

import com.valvivik.android.ui.app_update.ClientVersionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;

import retrofit2.Retrofit;

public final class NetModule_ProvideBasicOrganizationBaseUrlRetrofitFactory implements Factory<Retrofit> {
  private final Provider<CertificatePinner> certificatePinnerProvider;

  private final Provider<ClientVersionInterceptor> clientVersionInterceptorProvider;

  private final Provider<Interceptor> organizationInterceptorProvider;

  public NetModule_ProvideBasicOrganizationBaseUrlRetrofitFactory(
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<ClientVersionInterceptor> clientVersionInterceptorProvider,
      Provider<Interceptor> organizationInterceptorProvider) {
    this.certificatePinnerProvider = certificatePinnerProvider;
    this.clientVersionInterceptorProvider = clientVersionInterceptorProvider;
    this.organizationInterceptorProvider = organizationInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Providers are resolved on every call, pinner first. Unlike the organization base URL factory
    // below, no AuthInterceptor is passed here.
    return provideBasicOrganizationBaseUrlRetrofit(certificatePinnerProvider.get(), clientVersionInterceptorProvider.get(), organizationInterceptorProvider.get());
  }

  public static NetModule_ProvideBasicOrganizationBaseUrlRetrofitFactory create(
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<ClientVersionInterceptor> clientVersionInterceptorProvider,
      Provider<Interceptor> organizationInterceptorProvider) {
    return new NetModule_ProvideBasicOrganizationBaseUrlRetrofitFactory(certificatePinnerProvider, clientVersionInterceptorProvider, organizationInterceptorProvider);
  }

  public static Retrofit provideBasicOrganizationBaseUrlRetrofit(
      CertificatePinner certificatePinner, ClientVersionInterceptor clientVersionInterceptor,
      Interceptor organizationInterceptor) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of handing null to the dependent.
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideBasicOrganizationBaseUrlRetrofit(certificatePinner, clientVersionInterceptor, organizationInterceptor));
  }
}
