/*
 * Builds CommentsViewModel instances for Dagger from six providers: a comments, users, board and
 * item repository, the preferences store and a SavedStateHandle. The constructor only stores the
 * providers. Each get() call asks every provider for a value in that fixed order and hands the
 * values to newInstance, which calls the view model constructor directly. create() is the static
 * entry point that wires the providers in. newInstance can also be called on its own with
 * ready-made dependencies.
 */
package com.valvivik.android.ui.task.comments;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.CommentsRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CommentsViewModel_Factory implements Factory<CommentsViewModel> {
  // The fields hold providers rather than values, so each get() resolves its dependencies afresh.
  // Whether a provider returns the same object each time depends on its binding's scope.
  private final Provider<CommentsRepository> repositoryProvider;

  private final Provider<UsersRepository> userRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CommentsViewModel_Factory(Provider<CommentsRepository> repositoryProvider,
      Provider<UsersRepository> userRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CommentsViewModel get() {
    // The argument order must match the CommentsViewModel constructor exactly. Every parameter
    // type is distinct, so a swapped pair would fail to compile rather than silently pass the
    // wrong value.
    return newInstance(repositoryProvider.get(), userRepositoryProvider.get(), boardRepositoryProvider.get(), itemRepositoryProvider.get(), preferencesProvider.get(), savedStateHandleProvider.get());
  }

  public static CommentsViewModel_Factory create(Provider<CommentsRepository> repositoryProvider,
      Provider<UsersRepository> userRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommentsViewModel_Factory(repositoryProvider, userRepositoryProvider, boardRepositoryProvider, itemRepositoryProvider, preferencesProvider, savedStateHandleProvider);
  }

  public static CommentsViewModel newInstance(CommentsRepository repository,
      UsersRepository userRepository, BoardRepository boardRepository,
      ItemRepository itemRepository, Preferences preferences, SavedStateHandle savedStateHandle) {
    return new CommentsViewModel(repository, userRepository, boardRepository, itemRepository, preferences, savedStateHandle);
  }
}
