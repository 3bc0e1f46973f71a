/*
 * Builds ProfileEditViewModel instances for Dagger. The factory holds providers for a Context and
 * the users and workspace repositories. Each get() call asks all three for a value and passes them
 * to newInstance, which calls the view model constructor directly. create wraps the providers into
 * a factory, and newInstance can be called alone when the caller already has all three objects.
 */
package com.valvivik.android.ui.profile.edit;

import android.content.Context;

import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileEditViewModel_Factory implements Factory<ProfileEditViewModel> {
  /**
   * Providers are kept instead of values, so the Context and repositories are obtained only when
   * get() runs.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  public ProfileEditViewModel_Factory(Provider<Context> appContextProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
  }

  @Override
  public ProfileEditViewModel get() {
    // The argument order must match the ProfileEditViewModel constructor: context, users
    // repository, then workspace repository.
    return newInstance(appContextProvider.get(), usersRepositoryProvider.get(), workspaceRepositoryProvider.get());
  }

  public static ProfileEditViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    return new ProfileEditViewModel_Factory(appContextProvider, usersRepositoryProvider, workspaceRepositoryProvider);
  }

  public static ProfileEditViewModel newInstance(Context appContext,
      UsersRepository usersRepository, WorkspaceRepository workspaceRepository) {
    return new ProfileEditViewModel(appContext, usersRepository, workspaceRepository);
  }
}
