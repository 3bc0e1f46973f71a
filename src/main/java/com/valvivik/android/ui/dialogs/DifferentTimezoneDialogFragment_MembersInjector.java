/*
 * Fills the Preferences field of DifferentTimezoneDialogFragment. injectMembers takes a
 * Preferences value from the stored provider on each call and writes it into the fragment through
 * the static injectPreferences. That helper can also be called directly with a value already in
 * hand.
 */
package com.valvivik.android.ui.dialogs;

import com.valvivik.android.data.local.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DifferentTimezoneDialogFragment_MembersInjector implements MembersInjector<DifferentTimezoneDialogFragment> {
  private final Provider<Preferences> preferencesProvider;

  public DifferentTimezoneDialogFragment_MembersInjector(
      Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DifferentTimezoneDialogFragment> create(
      Provider<Preferences> preferencesProvider) {
    return new DifferentTimezoneDialogFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(DifferentTimezoneDialogFragment instance) {
    // The provider is queried on every injection, so injecting twice may assign a different object
    // if the binding is unscoped.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(DifferentTimezoneDialogFragment instance,
      Preferences preferences) {
    // This is a direct field write from another class, so the fragment's preferences field cannot
    // be private. It is set after construction, so it is not available inside the fragment's
    // constructor.
    instance.preferences = preferences;
  }
}
