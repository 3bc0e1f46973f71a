/*
 * Builds CreateAccountInactiveCakeUserViewModel instances for Dagger from five providers stored at
 * construction. get pulls one value from each provider, in the order register repository,
 * workspace repository, exchange repository, preferences, saved state, and hands them to
 * newInstance, which calls the view model constructor. create is the static way to build the
 * factory. newInstance lets a caller that already holds the five values build the view model
 * directly.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.inactive_cake_user;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.ExchangeRepository;
import com.valvivik.android.data.repository.RegisterRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CreateAccountInactiveCakeUserViewModel_Factory implements Factory<CreateAccountInactiveCakeUserViewModel> {
  private final Provider<RegisterRepository> registerRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<ExchangeRepository> exchangeRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  // The SavedStateHandle is supplied per view model, so it comes through a provider like the
  // repositories rather than being stored as a value.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CreateAccountInactiveCakeUserViewModel_Factory(
      Provider<RegisterRepository> registerRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.registerRepositoryProvider = registerRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.exchangeRepositoryProvider = exchangeRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CreateAccountInactiveCakeUserViewModel get() {
    // Each call builds a new view model and fetches all five dependencies again, so a shared
    // instance has to be kept by whoever calls get.
    return newInstance(registerRepositoryProvider.get(), workspaceRepositoryProvider.get(), exchangeRepositoryProvider.get(), preferencesProvider.get(), savedStateHandleProvider.get());
  }

  public static CreateAccountInactiveCakeUserViewModel_Factory create(
      Provider<RegisterRepository> registerRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CreateAccountInactiveCakeUserViewModel_Factory(registerRepositoryProvider, workspaceRepositoryProvider, exchangeRepositoryProvider, preferencesProvider, savedStateHandleProvider);
  }

  // The parameters go to the constructor by position, so their order must match the view model's
  // constructor exactly. Swapping two repositories of different types would fail to compile rather
  // than fail silently.
  public static CreateAccountInactiveCakeUserViewModel newInstance(
      RegisterRepository registerRepository, WorkspaceRepository workspaceRepository,
      ExchangeRepository exchangeRepository, Preferences preferences,
      SavedStateHandle savedStateHandle) {
    return new CreateAccountInactiveCakeUserViewModel(registerRepository, workspaceRepository, exchangeRepository, preferences, savedStateHandle);
  }
}
