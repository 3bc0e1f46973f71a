/*
 * Fills the preferences field of a SignInParentFragment from a Preferences provider after the
 * fragment already exists. The provider is captured when the injector is made and read once per
 * injectMembers call.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up;

import com.valvivik.android.data.local.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInParentFragment_MembersInjector implements MembersInjector<SignInParentFragment> {
  private final Provider<Preferences> preferencesProvider;

  public SignInParentFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<SignInParentFragment> create(
      Provider<Preferences> preferencesProvider) {
    return new SignInParentFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(SignInParentFragment instance) {
    // Reads the provider at injection time rather than at construction, so the fragment receives
    // the value current when it is injected.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the field directly, so SignInParentFragment.preferences cannot be private. The method
   * is static so other injection code can set the field without a MembersInjector instance.
   */
  public static void injectPreferences(SignInParentFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
