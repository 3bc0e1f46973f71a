/*
 * Sets SettingsFragment's preferences field during member injection. The Preferences value is
 * taken from the stored provider each time injectMembers runs, and the static injectPreferences
 * writes it.
 */
package com.valvivik.android.ui.settings;

import com.valvivik.android.data.local.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<Preferences> preferencesProvider;

  public SettingsFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<Preferences> preferencesProvider) {
    return new SettingsFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The field is assigned directly, so SettingsFragment.preferences must stay non-private. This
   * static method can also be called with an already resolved Preferences value and no injector
   * instance.
   */
  public static void injectPreferences(SettingsFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
