/*
 * Registers LoginViewModel with Dagger under its fully qualified class name. BindsModule maps the
 * name to the view model, and KeyModule adds the same name to a set of strings.
 */
package com.valvivik.android.ui.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is a plain string, so renaming or moving LoginViewModel means updating it here
     * and in provide.
     */
    @Binds
    @IntoMap
    @StringKey("com.valvivik.android.ui.login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the @StringKey on binds above.
      return "com.valvivik.android.ui.login.LoginViewModel";
    }
  }
}
