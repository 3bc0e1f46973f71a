/*
 * Registers NumberConfigViewModel with Hilt's view model lookup. BindsModule maps the class key to
 * the view model typed as ViewModel, and KeyModule adds the same class key to Hilt's key set.
 */
package com.valvivik.android.ui.number_attribute.config;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NumberConfigViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being created; it only groups the two
   * nested modules.
   */
  private NumberConfigViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        NumberConfigViewModel.class
    )
    @HiltViewModelMap
    public abstract ViewModel binds(NumberConfigViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        NumberConfigViewModel.class
    )
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
