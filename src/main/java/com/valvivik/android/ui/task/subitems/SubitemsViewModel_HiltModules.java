/*
 * Registers SubitemsViewModel with Hilt through two Dagger modules that share one class key. One
 * module binds the instance into the view-model map, and the other adds a key-set entry for that
 * class.
 */
package com.valvivik.android.ui.task.subitems;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubitemsViewModel_HiltModules {
  private SubitemsViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the injected SubitemsViewModel as a plain ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SubitemsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubitemsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; the key is what marks the class.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SubitemsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
