/*
 * Fills the preferences field of a ThemeFragment for Dagger. The Preferences provider is held from
 * construction, and each injectMembers call asks it for a value and passes that to the static
 * setter.
 */
package com.valvivik.android.ui.settings.theme;

import com.valvivik.android.data.local.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ThemeFragment_MembersInjector implements MembersInjector<ThemeFragment> {
  private final Provider<Preferences> preferencesProvider;

  public ThemeFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ThemeFragment> create(Provider<Preferences> preferencesProvider) {
    return new ThemeFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ThemeFragment instance) {
    // get is called on every injection, so whether fragments share one Preferences object depends
    // on how the provider is scoped.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ThemeFragment instance, Preferences preferences) {
    // Assigns the field directly, so the fragment's preferences field cannot be private.
    instance.preferences = preferences;
  }
}
