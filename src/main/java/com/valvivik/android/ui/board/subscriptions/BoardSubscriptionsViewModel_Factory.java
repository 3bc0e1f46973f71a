/*
 * Builds BoardSubscriptionsViewModel instances for Dagger from six providers: the board, board
 * subscriptions, users and teams repositories, Preferences and a SavedStateHandle. get() resolves
 * every provider and passes the values to newInstance, which invokes the view model constructor
 * directly and so returns a new object on each call. Compared with the add-subscriptions factory,
 * this one also takes Preferences and puts the board repository first, so the two constructor
 * orders differ.
 */
package com.valvivik.android.ui.board.subscriptions;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.BoardSubscriptionsRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardSubscriptionsViewModel_Factory implements Factory<BoardSubscriptionsViewModel> {
  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<BoardSubscriptionsRepository> boardSubscriptionsRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  /**
   * Preferences is the only dependency this view model receives beyond those given to the
   * add-subscriptions view model.
   */
  private final Provider<Preferences> preferencesProvider;

  /**
   * Resolved last, the SavedStateHandle is passed as the final constructor argument.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public BoardSubscriptionsViewModel_Factory(Provider<BoardRepository> boardRepositoryProvider,
      Provider<BoardSubscriptionsRepository> boardSubscriptionsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider, Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.boardSubscriptionsRepositoryProvider = boardSubscriptionsRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BoardSubscriptionsViewModel get() {
    // All six providers are resolved before construction, so if one throws, no view model is
    // built.
    return newInstance(boardRepositoryProvider.get(), boardSubscriptionsRepositoryProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), preferencesProvider.get(), savedStateHandleProvider.get());
  }

  public static BoardSubscriptionsViewModel_Factory create(
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<BoardSubscriptionsRepository> boardSubscriptionsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider, Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BoardSubscriptionsViewModel_Factory(boardRepositoryProvider, boardSubscriptionsRepositoryProvider, usersRepositoryProvider, teamsRepositoryProvider, preferencesProvider, savedStateHandleProvider);
  }

  /**
   * Keep this parameter order identical to the view model constructor and to create() and get(),
   * since each of them forwards its values by position.
   */
  public static BoardSubscriptionsViewModel newInstance(BoardRepository boardRepository,
      BoardSubscriptionsRepository boardSubscriptionsRepository, UsersRepository usersRepository,
      TeamsRepository teamsRepository, Preferences preferences, SavedStateHandle savedStateHandle) {
    return new BoardSubscriptionsViewModel(boardRepository, boardSubscriptionsRepository, usersRepository, teamsRepository, preferences, savedStateHandle);
  }
}
