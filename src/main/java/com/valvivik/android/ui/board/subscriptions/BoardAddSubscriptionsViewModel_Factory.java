/*
 * Builds BoardAddSubscriptionsViewModel instances for Dagger from five providers: the board
 * subscriptions, board, users and teams repositories, plus a SavedStateHandle. get() resolves each
 * provider and hands the values to newInstance, which calls the view model's constructor directly.
 * Any change to that constructor's parameters must therefore be mirrored in newInstance, create
 * and the fields. The factory holds only the providers and creates a fresh view model on every
 * get().
 */
package com.valvivik.android.ui.board.subscriptions;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.BoardSubscriptionsRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardAddSubscriptionsViewModel_Factory implements Factory<BoardAddSubscriptionsViewModel> {
  /**
   * Supplies the BoardSubscriptionsRepository, which newInstance passes as the view model's first
   * constructor argument.
   */
  private final Provider<BoardSubscriptionsRepository> membersManagementRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  /**
   * The SavedStateHandle comes last and is resolved on each get(), so each view model receives
   * whatever handle its provider yields at creation time.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BoardAddSubscriptionsViewModel_Factory(
      Provider<BoardSubscriptionsRepository> membersManagementRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.membersManagementRepositoryProvider = membersManagementRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BoardAddSubscriptionsViewModel get() {
    return newInstance(membersManagementRepositoryProvider.get(), boardRepositoryProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static BoardAddSubscriptionsViewModel_Factory create(
      Provider<BoardSubscriptionsRepository> membersManagementRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BoardAddSubscriptionsViewModel_Factory(membersManagementRepositoryProvider, boardRepositoryProvider, usersRepositoryProvider, teamsRepositoryProvider, savedStateHandleProvider);
  }

  public static BoardAddSubscriptionsViewModel newInstance(
      BoardSubscriptionsRepository membersManagementRepository, BoardRepository boardRepository,
      UsersRepository usersRepository, TeamsRepository teamsRepository,
      SavedStateHandle savedStateHandle) {
    // Parameter order here follows the constructor's order. create() and get() follow the same
    // order, so the board repository always goes second.
    return new BoardAddSubscriptionsViewModel(membersManagementRepository, boardRepository, usersRepository, teamsRepository, savedStateHandle);
  }
}
