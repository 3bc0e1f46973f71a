/*
 * Dagger factory that builds a DeleteOrganizationViewModel from an OrganizationRepository
 * provider; create wraps a provider, and newInstance takes a repository that is already built.
 */
package com.valvivik.android.ui.settings.delete_org;

import com.valvivik.android.data.repository.OrganizationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteOrganizationViewModel_Factory implements Factory<DeleteOrganizationViewModel> {
  private final Provider<OrganizationRepository> repositoryProvider;

  public DeleteOrganizationViewModel_Factory(Provider<OrganizationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteOrganizationViewModel get() {
    // Asks the provider for a repository on each call and passes it to newInstance, so every call
    // to get() returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static DeleteOrganizationViewModel_Factory create(
      Provider<OrganizationRepository> repositoryProvider) {
    return new DeleteOrganizationViewModel_Factory(repositoryProvider);
  }

  public static DeleteOrganizationViewModel newInstance(OrganizationRepository repository) {
    return new DeleteOrganizationViewModel(repository);
  }
}
