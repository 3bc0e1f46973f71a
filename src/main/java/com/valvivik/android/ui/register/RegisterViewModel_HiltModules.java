/*
 * Two Dagger modules register RegisterViewModel by its fully qualified class name: one adds the
 * name to a string set, and the other binds the view model into a string-keyed ViewModel map under
 * that same name.
 */
package com.valvivik.android.ui.register;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RegisterViewModel_HiltModules {
  private RegisterViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on BindsModule exactly, so the set entry and the map key name the
      // same view model.
      return "com.valvivik.android.ui.register.RegisterViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.valvivik.android.ui.register.RegisterViewModel")
    public abstract ViewModel binds(RegisterViewModel viewModel);
  }
}
