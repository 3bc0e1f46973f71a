/*
 * Registers EmailVerificationRequiredViewModel with Dagger under its fully qualified class name.
 * BindsModule puts the view model into a string-keyed map of ViewModel, and KeyModule adds the
 * same name to a set of strings.
 */
package com.valvivik.android.ui.email_verification;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EmailVerificationRequiredViewModel_HiltModules {
  private EmailVerificationRequiredViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.valvivik.android.ui.email_verification.EmailVerificationRequiredViewModel")
    public abstract ViewModel binds(EmailVerificationRequiredViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Keep in step with the @StringKey above; a mismatch would leave a key in the set with no
      // map entry behind it.
      return "com.valvivik.android.ui.email_verification.EmailVerificationRequiredViewModel";
    }
  }
}
