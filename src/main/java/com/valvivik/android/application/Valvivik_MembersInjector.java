/*
 * Fills the preferences and workerFactory fields of a Valvivik instance from two Dagger providers.
 * The constructor or create stores the providers. Each injectMembers call then takes a value from
 * each provider and passes it to the matching static setter, preferences first. The setters can
 * also be called directly with ready values, which skips the providers.
 */
package com.valvivik.android.application;

import androidx.hilt.work.HiltWorkerFactory;

import com.valvivik.android.data.local.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Valvivik_MembersInjector implements MembersInjector<Valvivik> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  public Valvivik_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<Valvivik> create(Provider<Preferences> preferencesProvider,
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new Valvivik_MembersInjector(preferencesProvider, workerFactoryProvider);
  }

  @Override
  public void injectMembers(Valvivik instance) {
    // A value is fetched from each provider on every injectMembers call.
    injectPreferences(instance, preferencesProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  // Assigns the field directly, so it must not be private in Valvivik.
  public static void injectPreferences(Valvivik instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWorkerFactory(Valvivik instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
