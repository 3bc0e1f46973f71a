/*
 * Builds PersonFilterTopViewModel instances for Dagger from three repository providers. The
 * constructor only stores the providers, and each get call reads one value from every provider and
 * hands them to newInstance, which calls the view model constructor. The static create method
 * builds the factory, and newInstance lets callers that already hold the repositories skip the
 * providers.
 */
package com.valvivik.android.ui.board.filters.person_filter;

import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonFilterTopViewModel_Factory implements Factory<PersonFilterTopViewModel> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  public PersonFilterTopViewModel_Factory(Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
  }

  @Override
  public PersonFilterTopViewModel get() {
    // Providers are read here at call time rather than in the constructor, so each provider
    // decides whether a repository is shared or new; the arguments follow the view model
    // constructor's order.
    return newInstance(usersRepositoryProvider.get(), teamsRepositoryProvider.get(), workspaceRepositoryProvider.get());
  }

  public static PersonFilterTopViewModel_Factory create(
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    return new PersonFilterTopViewModel_Factory(usersRepositoryProvider, teamsRepositoryProvider, workspaceRepositoryProvider);
  }

  public static PersonFilterTopViewModel newInstance(UsersRepository usersRepository,
      TeamsRepository teamsRepository, WorkspaceRepository workspaceRepository) {
    return new PersonFilterTopViewModel(usersRepository, teamsRepository, workspaceRepository);
  }
}
