/*
 * Builds CreateWorkspaceViewModel objects for Dagger from five providers: workspace, exchange and
 * register repositories, preferences, and a SavedStateHandle. The providers are captured at
 * construction and queried only when get runs, so each new view model gets whatever they supply at
 * that time. The static create and newInstance methods let other code build either the factory or
 * the view model without going through get.
 */
package com.valvivik.android.ui.sign_in_flow.create_workspace;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.ExchangeRepository;
import com.valvivik.android.data.repository.RegisterRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateWorkspaceViewModel_Factory implements Factory<CreateWorkspaceViewModel> {
  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<ExchangeRepository> exchangeRepositoryProvider;

  private final Provider<RegisterRepository> registerRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CreateWorkspaceViewModel_Factory(
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<RegisterRepository> registerRepositoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.exchangeRepositoryProvider = exchangeRepositoryProvider;
    this.registerRepositoryProvider = registerRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CreateWorkspaceViewModel get() {
    // Resolves all five providers on every call and passes them in the order of the
    // CreateWorkspaceViewModel constructor. Nothing is cached here, so repeated calls give
    // separate view models, though they may share repositories if those providers are scoped.
    return newInstance(workspaceRepositoryProvider.get(), exchangeRepositoryProvider.get(), registerRepositoryProvider.get(), preferencesProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Only wraps the providers; no dependency is resolved until get is called on the returned
   * factory.
   */
  public static CreateWorkspaceViewModel_Factory create(
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<RegisterRepository> registerRepositoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CreateWorkspaceViewModel_Factory(workspaceRepositoryProvider, exchangeRepositoryProvider, registerRepositoryProvider, preferencesProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path for callers that already hold resolved dependencies; the argument
   * order must match the view model constructor exactly.
   */
  public static CreateWorkspaceViewModel newInstance(WorkspaceRepository workspaceRepository,
      ExchangeRepository exchangeRepository, RegisterRepository registerRepository,
      Preferences preferences, SavedStateHandle savedStateHandle) {
    return new CreateWorkspaceViewModel(workspaceRepository, exchangeRepository, registerRepository, preferences, savedStateHandle);
  }
}
