/*
 * Registers TrashFiltersViewModel in Hilt's view-model map through two Dagger modules. BindsModule
 * binds the injected instance as a plain ViewModel under its lazily resolved class key. KeyModule
 * contributes that same class key to the key set, with true as its marker value.
 */
package com.valvivik.android.ui.archive_trash.filters;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TrashFiltersViewModel_HiltModules {
  private TrashFiltersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TrashFiltersViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TrashFiltersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TrashFiltersViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
