/*
 * Builds InAppNotificationsSettingsViewModel instances for Dagger from a held provider of
 * NotificationSettingsRepository. get pulls a repository from the provider each time and hands it
 * to newInstance, which calls the constructor. create wraps a provider in a new factory, and
 * newInstance also serves callers that already hold a repository.
 */
package com.valvivik.android.ui.notifications_settings;

import com.valvivik.android.data.repository.NotificationSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InAppNotificationsSettingsViewModel_Factory implements Factory<InAppNotificationsSettingsViewModel> {
  private final Provider<NotificationSettingsRepository> repositoryProvider;

  public InAppNotificationsSettingsViewModel_Factory(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InAppNotificationsSettingsViewModel get() {
    // A fresh view model per call; the repository is fetched from the provider each time.
    return newInstance(repositoryProvider.get());
  }

  public static InAppNotificationsSettingsViewModel_Factory create(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    return new InAppNotificationsSettingsViewModel_Factory(repositoryProvider);
  }

  public static InAppNotificationsSettingsViewModel newInstance(
      NotificationSettingsRepository repository) {
    return new InAppNotificationsSettingsViewModel(repository);
  }
}
