/*
 * Registers CreateItemViewModel in Hilt's view model maps. KeyModule adds its class key to the key
 * set, and BindsModule binds the instance as a ViewModel under the same key.
 */
package com.valvivik.android.ui.board;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateItemViewModel_HiltModules {
  private CreateItemViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateItemViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a marker; only the key's presence in the set is used.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateItemViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreateItemViewModel vm);
  }
}
