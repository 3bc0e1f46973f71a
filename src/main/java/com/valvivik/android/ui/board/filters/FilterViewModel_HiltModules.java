/*
 * Registers FilterViewModel with Hilt's view model maps through two Dagger modules keyed by its
 * class. KeyModule adds the class to the Hilt view model key set. BindsModule maps the same key to
 * the injected instance as a ViewModel, so both must name the identical class.
 */
package com.valvivik.android.ui.board.filters;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FilterViewModel_HiltModules {
  private FilterViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FilterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FilterViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FilterViewModel vm);
  }
}
