/*
 * Builds AcceptInviteViewModel instances for Dagger. The three providers are stored at
 * construction. get pulls one value from each provider, in the order auth repository, preferences,
 * saved state, and hands them to newInstance, which calls the view model constructor. create is
 * the static way to build the factory. newInstance lets a caller that already holds the three
 * values skip the providers.
 */
package com.valvivik.android.ui.sign_in_flow.accept_invite;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AcceptInviteViewModel_Factory implements Factory<AcceptInviteViewModel> {
  // The providers are kept rather than their values, so each get call can obtain fresh or scoped
  // instances as the bindings decide.
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AcceptInviteViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<Preferences> preferencesProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AcceptInviteViewModel get() {
    // Builds a new view model on each call, and nothing is cached here, so keeping one instance
    // per screen is left to the caller.
    return newInstance(authRepositoryProvider.get(), preferencesProvider.get(), savedStateHandleProvider.get());
  }

  public static AcceptInviteViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<Preferences> preferencesProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AcceptInviteViewModel_Factory(authRepositoryProvider, preferencesProvider, savedStateHandleProvider);
  }

  // Passes the arguments to the constructor by position, so their order has to match the
  // constructor's parameters.
  public static AcceptInviteViewModel newInstance(AuthRepository authRepository,
      Preferences preferences, SavedStateHandle savedStateHandle) {
    return new AcceptInviteViewModel(authRepository, preferences, savedStateHandle);
  }
}
