/*
 * Wraps EmailVerificationRequiredViewModel_HiltModules.KeyModule.provide as a Dagger
 * Factory<String>. create always hands back the one instance held in InstanceHolder, and get
 * delegates to the static provide.
 */
package com.valvivik.android.ui.email_verification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmailVerificationRequiredViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EmailVerificationRequiredViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder class defers building the single instance until create is first called.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Rejects a null return from the module method before Dagger stores it in the string set.
    return Preconditions.checkNotNullFromProvides(EmailVerificationRequiredViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final EmailVerificationRequiredViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmailVerificationRequiredViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
