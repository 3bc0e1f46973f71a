/*
 * Registers SubitemsTableViewModel with Hilt through two Dagger modules that use the same class
 * key. One module binds the instance into the view-model map, and the other records the class in
 * the corresponding key set.
 */
package com.valvivik.android.ui.task.subitems.table;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubitemsTableViewModel_HiltModules {
  private SubitemsTableViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the injected SubitemsTableViewModel as a plain ViewModel under its class key, so no
     * provider method is written.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SubitemsTableViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubitemsTableViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the class key is what the entry contributes.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SubitemsTableViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
