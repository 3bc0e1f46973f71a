/*
 * Fills HomeFragment's preferences field. injectMembers fetches a Preferences from the stored
 * provider and passes it to the static injectPreferences, which writes the field directly.
 */
package com.valvivik.android.ui.home;

import com.valvivik.android.data.local.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<Preferences> preferencesProvider;

  public HomeFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<Preferences> preferencesProvider) {
    return new HomeFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the field directly, so the field cannot be private; whatever value is passed, null
   * included, is stored unchecked.
   */
  public static void injectPreferences(HomeFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
