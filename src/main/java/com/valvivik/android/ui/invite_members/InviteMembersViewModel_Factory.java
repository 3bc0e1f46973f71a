/*
 * Builds InviteMembersViewModel instances from three providers: an application Context and the
 * users and workspace repositories. The constructor and create only store the providers. get()
 * resolves all three at call time and hands them to newInstance in constructor order, and
 * newInstance runs the view model constructor.
 */
package com.valvivik.android.ui.invite_members;

import android.content.Context;

import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InviteMembersViewModel_Factory implements Factory<InviteMembersViewModel> {
  /**
   * Supplies the Context that reaches the view model as its first constructor argument, named
   * appContext.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  public InviteMembersViewModel_Factory(Provider<Context> appContextProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
  }

  @Override
  public InviteMembersViewModel get() {
    // Every call builds a new view model; the Context and repositories are shared between calls
    // only if their providers return the same objects.
    return newInstance(appContextProvider.get(), usersRepositoryProvider.get(), workspaceRepositoryProvider.get());
  }

  public static InviteMembersViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider) {
    return new InviteMembersViewModel_Factory(appContextProvider, usersRepositoryProvider, workspaceRepositoryProvider);
  }

  public static InviteMembersViewModel newInstance(Context appContext,
      UsersRepository usersRepository, WorkspaceRepository workspaceRepository) {
    return new InviteMembersViewModel(appContext, usersRepository, workspaceRepository);
  }
}
