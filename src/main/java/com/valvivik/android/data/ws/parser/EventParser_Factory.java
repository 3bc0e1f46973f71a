/*
 * Builds EventParser for Dagger from ten repository providers, covering items, boards, comments,
 * files, users, teams, workspaces, home, recent entries and favorites. create captures the
 * providers without resolving them, and each get resolves all ten and passes them in a fixed order
 * to newInstance, the only caller of the EventParser constructor. No parser is kept, so each get
 * builds a new one, and whether parsers share a repository depends on how the providers are
 * scoped.
 */
package com.valvivik.android.data.ws.parser;

import com.valvivik.android.data.repository.BoardRepository;
import com.valvivik.android.data.repository.CommentsRepository;
import com.valvivik.android.data.repository.FavoritesRepository;
import com.valvivik.android.data.repository.FilesRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.ItemRepository;
import com.valvivik.android.data.repository.RecentRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventParser_Factory implements Factory<EventParser> {
  /**
   * Each field holds a provider rather than a repository, so building this factory resolves
   * nothing until get runs.
   */
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<BoardRepository> boardRepositoryProvider;

  private final Provider<CommentsRepository> commentsRepositoryProvider;

  private final Provider<FilesRepository> filesRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<RecentRepository> recentRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  /**
   * The ten parameters keep the same order here, in create and in newInstance.
   */
  public EventParser_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.boardRepositoryProvider = boardRepositoryProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.recentRepositoryProvider = recentRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
  }

  @Override
  public EventParser get() {
    // Every get queries all ten providers, from item first to favorites last, so a provider that
    // creates new objects gives each parser its own repository of that type.
    return newInstance(itemRepositoryProvider.get(), boardRepositoryProvider.get(), commentsRepositoryProvider.get(), filesRepositoryProvider.get(), usersRepositoryProvider.get(), teamsRepositoryProvider.get(), workspaceRepositoryProvider.get(), homeRepositoryProvider.get(), recentRepositoryProvider.get(), favoritesRepositoryProvider.get());
  }

  /**
   * Wraps the providers without resolving them, which delays building any repository until get.
   */
  public static EventParser_Factory create(Provider<ItemRepository> itemRepositoryProvider,
      Provider<BoardRepository> boardRepositoryProvider,
      Provider<CommentsRepository> commentsRepositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider) {
    return new EventParser_Factory(itemRepositoryProvider, boardRepositoryProvider, commentsRepositoryProvider, filesRepositoryProvider, usersRepositoryProvider, teamsRepositoryProvider, workspaceRepositoryProvider, homeRepositoryProvider, recentRepositoryProvider, favoritesRepositoryProvider);
  }

  /**
   * Builds the parser from already resolved repositories; get delegates here so the constructor
   * call lives in one place.
   */
  public static EventParser newInstance(ItemRepository itemRepository,
      BoardRepository boardRepository, CommentsRepository commentsRepository,
      FilesRepository filesRepository, UsersRepository usersRepository,
      TeamsRepository teamsRepository, WorkspaceRepository workspaceRepository,
      HomeRepository homeRepository, RecentRepository recentRepository,
      FavoritesRepository favoritesRepository) {
    // The argument order must follow EventParser's constructor, and because all ten parameter
    // types differ, a mismatch fails to compile instead of silently swapping repositories.
    return new EventParser(itemRepository, boardRepository, commentsRepository, filesRepository, usersRepository, teamsRepository, workspaceRepository, homeRepository, recentRepository, favoritesRepository);
  }
}
