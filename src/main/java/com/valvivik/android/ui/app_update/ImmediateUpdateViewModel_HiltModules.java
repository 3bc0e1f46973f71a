/*
 * Registers ImmediateUpdateViewModel with Hilt's ViewModel maps. BindsModule puts the view model
 * binding into the map keyed by its class. KeyModule adds the same class key to the key set, so
 * the ViewModel can be found by class.
 */
package com.valvivik.android.ui.app_update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ImmediateUpdateViewModel_HiltModules {
  private ImmediateUpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ImmediateUpdateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ImmediateUpdateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ImmediateUpdateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a presence marker; the class key carries the meaning.
      return true;
    }
  }
}
