/*
 * Builds ReactionsViewModel for Dagger from three Providers, a comments repository, a users
 * repository and a SavedStateHandle, drawing from each on every get call. get passes those values
 * to newInstance, which alone calls the constructor, so the fields, both constructors, create and
 * newInstance have to keep the same parameter order as the view model.
 */
package com.valvivik.android.ui.task.reactions;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.repository.CommentsRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactionsViewModel_Factory implements Factory<ReactionsViewModel> {
  private final Provider<CommentsRepository> commentsRepositoryProvider;

  /**
   * Holds a UsersRepository provider despite the singular field name.
   */
  private final Provider<UsersRepository> userRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ReactionsViewModel_Factory(Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<UsersRepository> userRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Every call re-queries all three providers and returns a new view model; sharing of
   * repositories depends on those providers' scopes.
   */
  @Override
  public ReactionsViewModel get() {
    return newInstance(commentsRepositoryProvider.get(), userRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ReactionsViewModel_Factory create(
      Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<UsersRepository> userRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ReactionsViewModel_Factory(commentsRepositoryProvider, userRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Arguments are passed straight through in constructor order: comments, users, saved state.
   */
  public static ReactionsViewModel newInstance(CommentsRepository commentsRepository,
      UsersRepository userRepository, SavedStateHandle savedStateHandle) {
    return new ReactionsViewModel(commentsRepository, userRepository, savedStateHandle);
  }
}
