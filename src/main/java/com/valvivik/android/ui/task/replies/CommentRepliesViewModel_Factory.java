/*
 * Builds CommentRepliesViewModel for Dagger from seven Providers: comments, users, board, item and
 * home repositories, Preferences, and a SavedStateHandle. Each get call draws one value from every
 * provider and hands them to newInstance, the only caller of the view model constructor. Since all
 * seven parameters are passed positionally, the field list, both constructors, create and
 * newInstance must keep exactly the constructor's order; several have distinct types, so a swap of
 * two arguments of different types would fail to compile, but the order still has to be kept
 * consistent by hand.
 */
package com.valvivik.android.ui.task.replies;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.CommentsRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentRepliesViewModel_Factory implements Factory<CommentRepliesViewModel> {
  private final Provider<CommentsRepository> commentsRepositoryProvider;

  /**
   * Holds a UsersRepository provider; the field name is singular though the type is plural.
   */
  private final Provider<UsersRepository> userRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  /**
   * Preferences comes in as a dependency like the repositories, through its own provider.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until get runs.
   */
  public CommentRepliesViewModel_Factory(Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<UsersRepository> userRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Every call queries all seven providers again and returns a new view model; whether the
   * repositories and Preferences are shared between view models depends on how their providers are
   * scoped. A provider that throws makes this call fail before the constructor runs.
   */
  @Override
  public CommentRepliesViewModel get() {
    return newInstance(commentsRepositoryProvider.get(), userRepositoryProvider.get(), boardRepositoryProvider.get(), itemRepositoryProvider.get(), homeRepositoryProvider.get(), preferencesProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point used to wire the factory; it only forwards to the constructor with the same
   * argument order.
   */
  public static CommentRepliesViewModel_Factory create(
      Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<UsersRepository> userRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommentRepliesViewModel_Factory(commentsRepositoryProvider, userRepositoryProvider, boardRepositoryProvider, itemRepositoryProvider, homeRepositoryProvider, preferencesProvider, savedStateHandleProvider);
  }

  /**
   * Single place the view model is constructed, so get and any direct caller build it the same
   * way.
   */
  public static CommentRepliesViewModel newInstance(CommentsRepository commentsRepository,
      UsersRepository userRepository, BoardRepository boardRepository,
      ItemRepository itemRepository, HomeRepository homeRepository, Preferences preferences,
      SavedStateHandle savedStateHandle) {
    return new CommentRepliesViewModel(commentsRepository, userRepository, boardRepository, itemRepository, homeRepository, preferences, savedStateHandle);
  }
}
