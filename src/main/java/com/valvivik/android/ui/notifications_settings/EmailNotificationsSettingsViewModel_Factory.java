/*
 * Builds EmailNotificationsSettingsViewModel instances for Dagger. The factory holds a provider of
 * NotificationSettingsRepository. On each get it asks the provider for a repository and passes it
 * to newInstance, which calls the constructor. create wraps a provider in a new factory, and
 * newInstance can be called directly with a ready repository.
 */
package com.valvivik.android.ui.notifications_settings;

import com.valvivik.android.data.repository.NotificationSettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailNotificationsSettingsViewModel_Factory implements Factory<EmailNotificationsSettingsViewModel> {
  private final Provider<NotificationSettingsRepository> repositoryProvider;

  public EmailNotificationsSettingsViewModel_Factory(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmailNotificationsSettingsViewModel get() {
    // Each call builds a new view model, and nothing is cached here.
    return newInstance(repositoryProvider.get());
  }

  public static EmailNotificationsSettingsViewModel_Factory create(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    return new EmailNotificationsSettingsViewModel_Factory(repositoryProvider);
  }

  public static EmailNotificationsSettingsViewModel newInstance(
      NotificationSettingsRepository repository) {
    return new EmailNotificationsSettingsViewModel(repository);
  }
}
