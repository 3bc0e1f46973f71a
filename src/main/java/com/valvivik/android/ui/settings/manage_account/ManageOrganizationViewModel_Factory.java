/*
 * Supplies ManageOrganizationViewModel objects to Dagger. It stores one Provider for the
 * preferences and one for the workspace repository. get() reads both and passes them to
 * newInstance, which calls the constructor, so each call yields a new view model. create() wires
 * the providers, and newInstance builds the view model from values already resolved.
 */
package com.valvivik.android.ui.settings.manage_account;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManageOrganizationViewModel_Factory implements Factory<ManageOrganizationViewModel> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  public ManageOrganizationViewModel_Factory(Provider<Preferences> preferencesProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
  }

  @Override
  public ManageOrganizationViewModel get() {
    // Preferences must come first and the workspace repository second, matching the constructor's
    // parameter order.
    return newInstance(preferencesProvider.get(), workspaceRepositoryProvider.get());
  }

  public static ManageOrganizationViewModel_Factory create(
      Provider<Preferences> preferencesProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    return new ManageOrganizationViewModel_Factory(preferencesProvider, workspaceRepositoryProvider);
  }

  public static ManageOrganizationViewModel newInstance(Preferences preferences,
      WorkspaceRepository workspaceRepository) {
    return new ManageOrganizationViewModel(preferences, workspaceRepository);
  }
}
