/*
 * Registers SortViewModel with Hilt's view model map under a lazily resolved class key.
 * BindsModule binds the concrete class to ViewModel. KeyModule contributes a true entry under the
 * same key, which marks SortViewModel as available in the key set.
 */
package com.valvivik.android.ui.board.sort;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SortViewModel_HiltModules {
  private SortViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SortViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SortViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SortViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
