/*
 * Adds NumberAttributeViewModel to Hilt's view-model multibindings through two Dagger modules.
 * BindsModule binds the injected view model into a ViewModel map under a lazy class key. KeyModule
 * adds the same key to the key set.
 */
package com.valvivik.android.ui.number_attribute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NumberAttributeViewModel_HiltModules {
  private NumberAttributeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NumberAttributeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NumberAttributeViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NumberAttributeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is fixed; only the key entry counts.
      return true;
    }
  }
}
