/*
 * Builds CreateAccountViewModel objects for Dagger from four providers: a register repository, an
 * exchange repository, preferences and a SavedStateHandle. The providers are stored when the
 * factory is made and are only queried inside get. Because of this, each new view model receives
 * whatever those providers hand out at that moment, shared or new depending on their own scoping.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.new_user;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.ExchangeRepository;
import com.valvivik.android.data.repository.RegisterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
  private final Provider<RegisterRepository> registerRepositoryProvider;

  private final Provider<ExchangeRepository> exchangeRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CreateAccountViewModel_Factory(
      Provider<RegisterRepository> registerRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.registerRepositoryProvider = registerRepositoryProvider;
    this.exchangeRepositoryProvider = exchangeRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CreateAccountViewModel get() {
    // Each call asks all four providers again and passes the results in constructor order. No view
    // model is cached here, so two calls yield two distinct CreateAccountViewModel objects.
    return newInstance(registerRepositoryProvider.get(), exchangeRepositoryProvider.get(), preferencesProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point that callers use instead of the constructor; it only wraps the providers
   * and resolves no dependency yet.
   */
  public static CreateAccountViewModel_Factory create(
      Provider<RegisterRepository> registerRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CreateAccountViewModel_Factory(registerRepositoryProvider, exchangeRepositoryProvider, preferencesProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from dependencies the caller already holds, skipping the providers
   * entirely.
   */
  public static CreateAccountViewModel newInstance(RegisterRepository registerRepository,
      ExchangeRepository exchangeRepository, Preferences preferences,
      SavedStateHandle savedStateHandle) {
    return new CreateAccountViewModel(registerRepository, exchangeRepository, preferences, savedStateHandle);
  }
}
