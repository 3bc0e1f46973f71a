/*
 * Ties ItemViewModel into Hilt's view model lookup: KeyModule lists its class key as injectable,
 * and BindsModule maps that same key to the ItemViewModel instance, exposed as a ViewModel.
 */
package com.valvivik.android.ui.task;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ItemViewModel_HiltModules {
  private ItemViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ItemViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true is only a placeholder value, and the map key alone records the view
      // model.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ItemViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ItemViewModel vm);
  }
}
