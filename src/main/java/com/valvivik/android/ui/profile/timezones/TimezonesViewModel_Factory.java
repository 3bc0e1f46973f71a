/*
 * Builds TimezonesViewModel instances for Dagger by pulling a UsersRepository from the stored
 * provider and passing it to the constructor through newInstance.
 */
package com.valvivik.android.ui.profile.timezones;

import com.valvivik.android.data.repository.UsersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimezonesViewModel_Factory implements Factory<TimezonesViewModel> {
  private final Provider<UsersRepository> usersRepositoryProvider;

  public TimezonesViewModel_Factory(Provider<UsersRepository> usersRepositoryProvider) {
    this.usersRepositoryProvider = usersRepositoryProvider;
  }

  @Override
  public TimezonesViewModel get() {
    // The provider is asked again on every call, so whether instances share one repository depends
    // on how that provider is scoped.
    return newInstance(usersRepositoryProvider.get());
  }

  public static TimezonesViewModel_Factory create(
      Provider<UsersRepository> usersRepositoryProvider) {
    return new TimezonesViewModel_Factory(usersRepositoryProvider);
  }

  public static TimezonesViewModel newInstance(UsersRepository usersRepository) {
    return new TimezonesViewModel(usersRepository);
  }
}
