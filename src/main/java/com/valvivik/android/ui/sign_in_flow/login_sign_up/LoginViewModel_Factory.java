/*
 * Builds LoginViewModel objects for Dagger from providers for an auth providers repository, an
 * auth repository and preferences. Unlike the other view model factories here, it takes no
 * SavedStateHandle. The providers are stored at construction and read only inside get.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.AuthProvidersRepository;
import com.valvivik.android.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthProvidersRepository> authProvidersRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  public LoginViewModel_Factory(Provider<AuthProvidersRepository> authProvidersRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Preferences> preferencesProvider) {
    this.authProvidersRepositoryProvider = authProvidersRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LoginViewModel get() {
    // Asks each provider afresh on every call and passes the results in constructor order, so each
    // call produces a new LoginViewModel.
    return newInstance(authProvidersRepositoryProvider.get(), authRepositoryProvider.get(), preferencesProvider.get());
  }

  /**
   * Static entry point that only wraps the three providers; resolution waits until get is called.
   */
  public static LoginViewModel_Factory create(
      Provider<AuthProvidersRepository> authProvidersRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<Preferences> preferencesProvider) {
    return new LoginViewModel_Factory(authProvidersRepositoryProvider, authRepositoryProvider, preferencesProvider);
  }

  /**
   * Builds the view model directly from resolved dependencies, skipping the providers.
   */
  public static LoginViewModel newInstance(AuthProvidersRepository authProvidersRepository,
      AuthRepository authRepository, Preferences preferences) {
    return new LoginViewModel(authProvidersRepository, authRepository, preferences);
  }
}
