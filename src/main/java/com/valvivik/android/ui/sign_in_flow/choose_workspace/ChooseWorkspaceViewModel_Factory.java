/*
 * Builds ChooseWorkspaceViewModel instances for Dagger from four providers stored at construction.
 * get asks each provider for one value, in the order workspace repository, exchange repository,
 * auth repository, preferences, and hands them to newInstance, which calls the view model
 * constructor. create is the static way to build the factory. newInstance lets a caller that
 * already holds the four values build the view model without providers.
 */
package com.valvivik.android.ui.sign_in_flow.choose_workspace;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.AuthRepository;
import com.valvivik.android.data.repository.ExchangeRepository;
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
public final class ChooseWorkspaceViewModel_Factory implements Factory<ChooseWorkspaceViewModel> {
  // Despite its generic name, this supplies the WorkspaceRepository, and newInstance takes it as
  // its first argument.
  private final Provider<WorkspaceRepository> repositoryProvider;

  private final Provider<ExchangeRepository> exchangeRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  public ChooseWorkspaceViewModel_Factory(Provider<WorkspaceRepository> repositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.exchangeRepositoryProvider = exchangeRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ChooseWorkspaceViewModel get() {
    // Each call makes a new view model and fetches all four dependencies again, with no caching in
    // the factory.
    return newInstance(repositoryProvider.get(), exchangeRepositoryProvider.get(), authRepositoryProvider.get(), preferencesProvider.get());
  }

  public static ChooseWorkspaceViewModel_Factory create(
      Provider<WorkspaceRepository> repositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new ChooseWorkspaceViewModel_Factory(repositoryProvider, exchangeRepositoryProvider, authRepositoryProvider, preferencesProvider);
  }

  // Arguments go to the constructor by position, so any reordering here has to match the view
  // model's constructor signature.
  public static ChooseWorkspaceViewModel newInstance(WorkspaceRepository repository,
      ExchangeRepository exchangeRepository, AuthRepository authRepository,
      Preferences preferences) {
    return new ChooseWorkspaceViewModel(repository, exchangeRepository, authRepository, preferences);
  }
}
