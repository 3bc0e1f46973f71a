/*
 * Builds MainViewModel instances for Dagger from nine providers, one per constructor argument.
 * create or the constructor only stores the providers, and nothing is resolved until get is
 * called. get pulls one value from each provider and passes them to newInstance, which calls the
 * MainViewModel constructor in a fixed argument order. newInstance is static, so callers that
 * already hold the nine instances can skip the providers entirely.
 */
package com.valvivik.android.ui.main;

import com.valvivik.android.data.local.Preferences;
import com.valvivik.android.data.repository.AuthRepository;
import com.valvivik.android.data.repository.FeaturesAccessRepository;
import com.valvivik.android.data.repository.HomeRepository;
import com.valvivik.android.data.repository.NotificationsRepository;
import com.valvivik.android.data.repository.SettingsRepository;
import com.valvivik.android.data.repository.TeamsRepository;
import com.valvivik.android.data.repository.UsersRepository;
import com.valvivik.android.data.repository.WorkspaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Each of the nine provider fields is final and set once in the constructor. None is checked for
   * null, so a null provider only shows up as a NullPointerException when get runs.
   */
  private final Provider<TeamsRepository> teamsRepositoryProvider;

  private final Provider<UsersRepository> usersRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<WorkspaceRepository> workspaceRepositoryProvider;

  private final Provider<FeaturesAccessRepository> featuresAccessRepositoryProvider;

  private final Provider<NotificationsRepository> notificationsRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * This only assigns fields and calls no provider, so constructing the factory does not create
   * any repository or Preferences instance.
   */
  public MainViewModel_Factory(Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<FeaturesAccessRepository> featuresAccessRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<Preferences> preferencesProvider) {
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.usersRepositoryProvider = usersRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.workspaceRepositoryProvider = workspaceRepositoryProvider;
    this.featuresAccessRepositoryProvider = featuresAccessRepositoryProvider;
    this.notificationsRepositoryProvider = notificationsRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MainViewModel get() {
    // Java evaluates the arguments left to right, so each provider's get runs once per view model
    // in constructor order. Whether two view models share a repository depends on that provider's
    // scope, not on this factory.
    return newInstance(teamsRepositoryProvider.get(), usersRepositoryProvider.get(), authRepositoryProvider.get(), workspaceRepositoryProvider.get(), featuresAccessRepositoryProvider.get(), notificationsRepositoryProvider.get(), settingsRepositoryProvider.get(), homeRepositoryProvider.get(), preferencesProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same nine providers in the same order.
   */
  public static MainViewModel_Factory create(
      Provider<TeamsRepository> teamsRepositoryProvider,
      Provider<UsersRepository> usersRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<WorkspaceRepository> workspaceRepositoryProvider,
      Provider<FeaturesAccessRepository> featuresAccessRepositoryProvider,
      Provider<NotificationsRepository> notificationsRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<HomeRepository> homeRepositoryProvider, Provider<Preferences> preferencesProvider) {
    return new MainViewModel_Factory(teamsRepositoryProvider, usersRepositoryProvider, authRepositoryProvider, workspaceRepositoryProvider, featuresAccessRepositoryProvider, notificationsRepositoryProvider, settingsRepositoryProvider, homeRepositoryProvider, preferencesProvider);
  }

  /**
   * The argument order must match MainViewModel's constructor exactly. Adding or reordering a
   * dependency there needs matching changes here, in get, in create and in the fields.
   */
  public static MainViewModel newInstance(TeamsRepository teamsRepository,
      UsersRepository usersRepository, AuthRepository authRepository,
      WorkspaceRepository workspaceRepository, FeaturesAccessRepository featuresAccessRepository,
      NotificationsRepository notificationsRepository, SettingsRepository settingsRepository,
      HomeRepository homeRepository, Preferences preferences) {
    return new MainViewModel(teamsRepository, usersRepository, authRepository, workspaceRepository, featuresAccessRepository, notificationsRepository, settingsRepository, homeRepository, preferences);
  }
}
