/*
 * Registers CreateWithTextInputViewModel with Hilt's view model maps under its class key:
 * KeyModule adds that key to the key set, and BindsModule binds the concrete instance as a
 * ViewModel under the same key.
 */
package com.valvivik.android.ui.task;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateWithTextInputViewModel_HiltModules {
  private CreateWithTextInputViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateWithTextInputViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters, since the value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateWithTextInputViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreateWithTextInputViewModel vm);
  }
}
