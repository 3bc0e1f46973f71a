/*
 * Builds a TrashViewModel from six dependencies, each supplied through a Dagger provider. The
 * constructor or create stores one provider per dependency. Each call to get asks every provider
 * for a value and passes the six values to newInstance in the same order as the TrashViewModel
 * constructor. Nothing is cached in this class, so each get yields a new view model. Whether the
 * dependencies themselves are shared depends on how each provider is bound.
 */
package com.valvivik.android.ui.archive_trash.trash;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.ArchiveTrashRepository;
import com.valvivik.android.data.repository.FavoritesRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.RecentRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrashViewModel_Factory implements Factory<TrashViewModel> {
  private final Provider<UsersRepository> userRepositoryProvider;

  private final Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider;

  private final Provider<RecentRepository> recentRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  public TrashViewModel_Factory(Provider<UsersRepository> userRepositoryProvider,
      Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<Preferences> preferencesProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.archiveTrashRepositoryProvider = archiveTrashRepositoryProvider;
    this.recentRepositoryProvider = recentRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TrashViewModel get() {
    // Providers are asked only here, at call time. Any failure in building a dependency therefore
    // appears on get, not when the factory is created.
    return newInstance(userRepositoryProvider.get(), archiveTrashRepositoryProvider.get(), recentRepositoryProvider.get(), favoritesRepositoryProvider.get(), homeRepositoryProvider.get(), preferencesProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It checks nothing, so a null provider fails
   * only later, when get calls it.
   */
  public static TrashViewModel_Factory create(
      Provider<UsersRepository> userRepositoryProvider,
      Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new TrashViewModel_Factory(userRepositoryProvider, archiveTrashRepositoryProvider, recentRepositoryProvider, favoritesRepositoryProvider, homeRepositoryProvider, preferencesProvider);
  }

  /**
   * Builds the view model directly from values that are already resolved. This bypasses the
   * providers, so the view model can be built without a Dagger graph.
   */
  public static TrashViewModel newInstance(UsersRepository userRepository,
      ArchiveTrashRepository archiveTrashRepository, RecentRepository recentRepository,
      FavoritesRepository favoritesRepository, HomeRepository homeRepository,
      Preferences preferences) {
    return new TrashViewModel(userRepository, archiveTrashRepository, recentRepository, favoritesRepository, homeRepository, preferences);
  }
}
