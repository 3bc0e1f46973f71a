/*
 * Builds ProfilePreviewViewModel instances for Dagger from four providers: a Context and the
 * users, teams and workspace repositories. create wires the providers into a factory. get resolves
 * each provider and hands the results to newInstance, which calls the constructor directly.
 */
package com.valvivik.android.ui.profile.view;

import android.content.Context;

import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfilePreviewViewModel_Factory implements Factory<ProfilePreviewViewModel> {
  /**
   * Supplies the Context passed as the view model's first constructor argument.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  public ProfilePreviewViewModel_Factory(Provider<Context> appContextProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
  }

  @Override
  public ProfilePreviewViewModel get() {
    // All four providers are resolved anew on each call, in constructor order: context, users,
    // teams, workspace. If the constructor's parameter list changes, this call, newInstance and
    // create must change with it.
    return newInstance(appContextProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), workspaceRepositoryProvider.get());
  }

  public static ProfilePreviewViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    return new ProfilePreviewViewModel_Factory(appContextProvider, usersRepositoryProvider, teamsRepositoryProvider, workspaceRepositoryProvider);
  }

  /**
   * Being static, this builds the view model from already resolved dependencies with no factory
   * instance and no providers involved.
   */
  public static ProfilePreviewViewModel newInstance(Context appContext,
      UsersRepository usersRepository, TeamsRepository teamsRepository,
      WorkspaceRepository workspaceRepository) {
    return new ProfilePreviewViewModel(appContext, usersRepository, teamsRepository, workspaceRepository);
  }
}
