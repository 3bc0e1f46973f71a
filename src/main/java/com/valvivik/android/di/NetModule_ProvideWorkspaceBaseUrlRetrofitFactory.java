/*
 * Supplies the Retrofit object used for workspace calls. It gathers five dependencies from
 * providers and forwards them to NetModule.INSTANCE.provideWorkspaceBaseUrlRetrofit: a certificate
 * pinner, a client-version interceptor, an auth interceptor, a workspace interceptor and a custom
 * base-URL interceptor. create builds the factory from providers. get resolves the providers on
 * each call. The static method makes the module call and checks the result for null.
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

public final class NetModule_ProvideWorkspaceBaseUrlRetrofitFactory implements Factory<Retrofit> {
  private final Provider<CertificatePinner> certificatePinnerProvider;

  private final Provider<ClientVersionInterceptor> clientVersionInterceptorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  /**
   * This field has the same type, Provider<Interceptor>, as customBaseUrlInterceptorProvider, so
   * only position tells the two apart. Swapping them in the constructor, in create or in the get
   * call still compiles, but each interceptor then lands in the other's parameter.
   */
  private final Provider<Interceptor> workspaceInterceptorProvider;

  private final Provider<Interceptor> customBaseUrlInterceptorProvider;

  public NetModule_ProvideWorkspaceBaseUrlRetrofitFactory(
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<ClientVersionInterceptor> clientVersionInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<Interceptor> workspaceInterceptorProvider,
      Provider<Interceptor> customBaseUrlInterceptorProvider) {
    this.certificatePinnerProvider = certificatePinnerProvider;
    this.clientVersionInterceptorProvider = clientVersionInterceptorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.workspaceInterceptorProvider = workspaceInterceptorProvider;
    this.customBaseUrlInterceptorProvider = customBaseUrlInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // The five providers are resolved left to right on every call, and the module method runs each
    // time. Nothing here keeps the built object between calls.
    return provideWorkspaceBaseUrlRetrofit(certificatePinnerProvider.get(), clientVersionInterceptorProvider.get(), authInterceptorProvider.get(), workspaceInterceptorProvider.get(), customBaseUrlInterceptorProvider.get());
  }

  public static NetModule_ProvideWorkspaceBaseUrlRetrofitFactory create(
      Provider<CertificatePinner> certificatePinnerProvider,
      Provider<ClientVersionInterceptor> clientVersionInterceptorProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<Interceptor> workspaceInterceptorProvider,
      Provider<Interceptor> customBaseUrlInterceptorProvider) {
    return new NetModule_ProvideWorkspaceBaseUrlRetrofitFactory(certificatePinnerProvider, clientVersionInterceptorProvider, authInterceptorProvider, workspaceInterceptorProvider, customBaseUrlInterceptorProvider);
  }

  public static Retrofit provideWorkspaceBaseUrlRetrofit(CertificatePinner certificatePinner,
      ClientVersionInterceptor clientVersionInterceptor, AuthInterceptor authInterceptor,
      Interceptor workspaceInterceptor, Interceptor customBaseUrlInterceptor) {
    // Throws if the module method returns null, rather than handing null to the classes that
    // depend on this Retrofit.
    return Preconditions.checkNotNullFromProvides(NetModule.INSTANCE.provideWorkspaceBaseUrlRetrofit(certificatePinner, clientVersionInterceptor, authInterceptor, workspaceInterceptor, customBaseUrlInterceptor));
  }
}
