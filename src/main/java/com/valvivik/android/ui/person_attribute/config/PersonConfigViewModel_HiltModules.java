/*
 * Registers PersonConfigViewModel with Hilt's view model lookup. BindsModule maps the class key to
 * the view model typed as ViewModel, and KeyModule enters the same class key into Hilt's key set.
 */
package com.valvivik.android.ui.person_attribute.config;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PersonConfigViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being created; it only groups the two
   * nested modules.
   */
  private PersonConfigViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        PersonConfigViewModel.class
    )
    @HiltViewModelMap
    public abstract ViewModel binds(PersonConfigViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        PersonConfigViewModel.class
    )
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
