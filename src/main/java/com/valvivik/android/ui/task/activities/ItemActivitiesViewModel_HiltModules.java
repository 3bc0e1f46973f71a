/*
 * Registers ItemActivitiesViewModel with Hilt's view model maps: KeyModule adds its class key to
 * the key set, while BindsModule binds the concrete view model as a ViewModel under that key.
 */
package com.valvivik.android.ui.task.activities;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ItemActivitiesViewModel_HiltModules {
  private ItemActivitiesViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ItemActivitiesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key matters here, since the Boolean value is always true.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ItemActivitiesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ItemActivitiesViewModel vm);
  }
}
