/*
 * Builds ArchiveViewModel instances for Dagger from seven providers, one per constructor argument.
 * The providers are stored when the factory is constructed and are read only when get() runs. Each
 * get() call pulls fresh values from all of them and passes them to newInstance, which calls the
 * view model constructor directly. create() is the static way to wire providers into a factory,
 * and newInstance lets a caller build the view model from values it already has.
 */
package com.valvivik.android.ui.archive_trash.archive;

import androidx.lifecycle.SavedStateHandle;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.ArchiveTrashRepository;
import com.valvivik.android.data.repository.FavoritesRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.RecentRepository;
import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArchiveViewModel_Factory implements Factory<ArchiveViewModel> {
  /**
   * Providers are held instead of resolved values, so no dependency is obtained until get() runs;
   * whether repeated calls share one object depends on each provider's own scoping.
   */
  private final Provider<UsersRepository> userRepositoryProvider;

  private final Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider;

  private final Provider<RecentRepository> recentRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ArchiveViewModel_Factory(Provider<UsersRepository> userRepositoryProvider,
      Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.archiveTrashRepositoryProvider = archiveTrashRepositoryProvider;
    this.recentRepositoryProvider = recentRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ArchiveViewModel get() {
    // Resolves all seven providers on every call, in the constructor's parameter order, so each
    // ArchiveViewModel receives whatever the providers return at that moment.
    return newInstance(userRepositoryProvider.get(), archiveTrashRepositoryProvider.get(), recentRepositoryProvider.get(), favoritesRepositoryProvider.get(), homeRepositoryProvider.get(), preferencesProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Returns a new factory on each call; this factory holds state, so it is not shared the way the
   * stateless key factories are.
   */
  public static ArchiveViewModel_Factory create(
      Provider<UsersRepository> userRepositoryProvider,
      Provider<ArchiveTrashRepository> archiveTrashRepositoryProvider,
      Provider<RecentRepository> recentRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<Preferences> preferencesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ArchiveViewModel_Factory(userRepositoryProvider, archiveTrashRepositoryProvider, recentRepositoryProvider, favoritesRepositoryProvider, homeRepositoryProvider, preferencesProvider, savedStateHandleProvider);
  }

  /**
   * Constructs the view model directly with no provider lookup, for callers whose dependencies are
   * already resolved.
   */
  public static ArchiveViewModel newInstance(UsersRepository userRepository,
      ArchiveTrashRepository archiveTrashRepository, RecentRepository recentRepository,
      FavoritesRepository favoritesRepository, HomeRepository homeRepository,
      Preferences preferences, SavedStateHandle savedStateHandle) {
    return new ArchiveViewModel(userRepository, archiveTrashRepository, recentRepository, favoritesRepository, homeRepository, preferences, savedStateHandle);
  }
}
