/*
 * Builds MismatchedOrganizationViewModel instances for Dagger from four repository providers. The
 * constructor or create stores the providers. Each get call asks all four for a value and passes
 * them to newInstance in board, home, teams, users order, and newInstance calls the view model
 * constructor.
 */
package com.valvivik.android.ui.mismatched_organization;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MismatchedOrganizationViewModel_Factory implements Factory<MismatchedOrganizationViewModel> {
  /**
   * Providers are held rather than values, so every get performs a fresh lookup; whether that
   * yields the same repository object each time depends on each provider's scope.
   */
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  public MismatchedOrganizationViewModel_Factory(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  @Override
  public MismatchedOrganizationViewModel get() {
    // All four providers are queried on every call, even if the view model does not use each
    // repository at once.
    return newInstance(boardRepositoryProvider.get(), homeRepositoryProvider.get(), teamsRepositoryProvider.get(), usersRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same four providers in the same order.
   */
  public static MismatchedOrganizationViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider) {
    return new MismatchedOrganizationViewModel_Factory(boardRepositoryProvider, homeRepositoryProvider, teamsRepositoryProvider, usersRepositoryProvider);
  }

  /**
   * A static entry point for callers that already hold the repositories and want to skip the
   * providers.
   */
  public static MismatchedOrganizationViewModel newInstance(BoardRepository boardRepository,
      HomeRepository homeRepository, TeamsRepository teamsRepository,
      UsersRepository usersRepository) {
    return new MismatchedOrganizationViewModel(boardRepository, homeRepository, teamsRepository, usersRepository);
  }
}
