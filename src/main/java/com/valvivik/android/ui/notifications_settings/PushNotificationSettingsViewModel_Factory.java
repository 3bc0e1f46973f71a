/*
 * Creates PushNotificationSettingsViewModel instances for Dagger. The factory keeps a provider of
 * NotificationSettingsRepository. Each get obtains a repository from it and calls newInstance,
 * which runs the constructor. create builds a factory around a provider, and newInstance accepts a
 * repository directly.
 */
package com.valvivik.android.ui.notifications_settings;

import com.valvivik.android.data.repository.NotificationSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushNotificationSettingsViewModel_Factory implements Factory<PushNotificationSettingsViewModel> {
  private final Provider<NotificationSettingsRepository> repositoryProvider;

  public PushNotificationSettingsViewModel_Factory(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PushNotificationSettingsViewModel get() {
    // Builds a new view model on every call without caching.
    return newInstance(repositoryProvider.get());
  }

  public static PushNotificationSettingsViewModel_Factory create(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    return new PushNotificationSettingsViewModel_Factory(repositoryProvider);
  }

  public static PushNotificationSettingsViewModel newInstance(
      NotificationSettingsRepository repository) {
    return new PushNotificationSettingsViewModel(repository);
  }
}
