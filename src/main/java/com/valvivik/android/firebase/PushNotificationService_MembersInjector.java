/*
 * Fills the preferences field of a PushNotificationService with a value taken from a Preferences
 * provider. The service is passed in already built rather than created here. The static
 * injectPreferences method lets a caller set the field directly with a value it already holds.
 */
package com.valvivik.android.firebase;

import com.valvivik.android.data.local.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationService_MembersInjector implements MembersInjector<PushNotificationService> {
  private final Provider<Preferences> preferencesProvider;

  public PushNotificationService_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PushNotificationService> create(
      Provider<Preferences> preferencesProvider) {
    return new PushNotificationService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PushNotificationService instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(PushNotificationService instance,
      Preferences preferences) {
    // The field is written directly, so preferences must stay non-private in
    // PushNotificationService for this assignment to compile.
    instance.preferences = preferences;
  }
}
