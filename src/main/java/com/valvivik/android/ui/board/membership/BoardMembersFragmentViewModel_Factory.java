/*
 * Builds BoardMembersFragmentViewModel instances for Dagger from seven providers: five
 * repositories, a SavedStateHandle and Preferences. The constructor only stores them; get reads
 * one value from each provider at call time and passes them through newInstance to the view model
 * constructor. The static create method builds the factory, and newInstance lets code that already
 * holds the dependencies build the view model directly.
 */
package com.valvivik.android.ui.board.membership;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.BoardSubscriptionsRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardMembersFragmentViewModel_Factory implements Factory<BoardMembersFragmentViewModel> {
  /**
   * Holds the BoardSubscriptionsRepository provider under the name
   * membersManagementRepositoryProvider; its value becomes the view model constructor's first
   * argument.
   */
  private final Provider<BoardSubscriptionsRepository> membersManagementRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Preferences is read on each get like the repositories, so the view model receives whatever
   * instance the provider returns at that moment.
   */
  private final Provider<Preferences> preferencesProvider;

  public BoardMembersFragmentViewModel_Factory(
      Provider<BoardSubscriptionsRepository> membersManagementRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Preferences> preferencesProvider) {
    // Providers are stored, not queried, so no dependency is created while the factory itself is
    // built.
    this.membersManagementRepositoryProvider = membersManagementRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BoardMembersFragmentViewModel get() {
    // All seven argument types are distinct, so passing them in the wrong order would fail to
    // compile; the order follows the view model constructor.
    return newInstance(membersManagementRepositoryProvider.get(), boardRepositoryProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), workspaceRepositoryProvider.get(), savedStateHandleProvider.get(), preferencesProvider.get());
  }

  public static BoardMembersFragmentViewModel_Factory create(
      Provider<BoardSubscriptionsRepository> membersManagementRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Preferences> preferencesProvider) {
    return new BoardMembersFragmentViewModel_Factory(membersManagementRepositoryProvider, boardRepositoryProvider, usersRepositoryProvider, teamsRepositoryProvider, workspaceRepositoryProvider, savedStateHandleProvider, preferencesProvider);
  }

  /**
   * Static so callers holding the dependencies can build the view model without a factory or
   * providers.
   */
  public static BoardMembersFragmentViewModel newInstance(
      BoardSubscriptionsRepository membersManagementRepository, BoardRepository boardRepository,
      UsersRepository usersRepository, TeamsRepository teamsRepository,
      WorkspaceRepository workspaceRepository, SavedStateHandle savedStateHandle,
      Preferences preferences) {
    return new BoardMembersFragmentViewModel(membersManagementRepository, boardRepository, usersRepository, teamsRepository, workspaceRepository, savedStateHandle, preferences);
  }
}
