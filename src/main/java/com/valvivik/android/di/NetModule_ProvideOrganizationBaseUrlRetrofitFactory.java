/*
 * Supplies a Retrofit to Dagger by resolving four dependencies and passing them to
 * NetModule.INSTANCE.provideOrganizationBaseUrlRetrofit: a certificate pinner, a client-version
 * interceptor, an AuthInterceptor and an organization interceptor. It mirrors the
 * basic-organization factory above except for the added AuthInterceptor, which is the only
 * difference between the two bindings that this code shows. Client construction is left wholly to
 * NetModule, and this class only stores the providers and forwards their values.
 */
package com.valvivik.android.di;

import com.valvivik.android.ui.app_update.ClientVersionInterceptor;
import com.valvivik.android.utils.auth.AuthInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;

import retrofit2.Retrofit;

public final class NetModule_ProvideOrganizationBaseUrlRetrofitFactory implements Factory<Retrofit> {
  private final Provider<CertificatePinner> certificatePinnerProvider;

  private final Provider<ClientVersionInterceptor> clientVersionInterceptorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<Interceptor> organizationInterceptorProvider;

  public NetModule_ProvideOrganizationBaseUrlRetrofitFactory(
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<ClientVersionInterceptor> clientVersionInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<Interceptor> organizationInterceptorProvider) {
    this.certificatePinnerProvider = certificatePinnerProvider;
    this.clientVersionInterceptorProvider = clientVersionInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.organizationInterceptorProvider = organizationInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // All four providers are resolved before the module is asked, so a provider that throws stops
    // the Retrofit from being requested. The argument order must match the module method's
    // parameters.
    return provideOrganizationBaseUrlRetrofit(certificatePinnerProvider.get(), clientVersionInterceptorProvider.get(), authInterceptorProvider.get(), organizationInterceptorProvider.get());
  }

  public static NetModule_ProvideOrganizationBaseUrlRetrofitFactory create(
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<ClientVersionInterceptor> clientVersionInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<Interceptor> organizationInterceptorProvider) {
    return new NetModule_ProvideOrganizationBaseUrlRetrofitFactory(certificatePinnerProvider, clientVersionInterceptorProvider, authInterceptorProvider, organizationInterceptorProvider);
  }

  public static Retrofit provideOrganizationBaseUrlRetrofit(
      CertificatePinner certificatePinner, ClientVersionInterceptor clientVersionInterceptor,
      AuthInterceptor authInterceptor, Interceptor organizationInterceptor) {
    // A null return from the module fails here with a NullPointerException via
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideOrganizationBaseUrlRetrofit(certificatePinner, clientVersionInterceptor, authInterceptor, organizationInterceptor));
  }
}
