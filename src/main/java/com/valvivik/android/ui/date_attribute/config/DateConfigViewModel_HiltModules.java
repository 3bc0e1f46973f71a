/*
 * Hooks DateConfigViewModel into Hilt's ViewModel maps. Both nested modules use the same class
 * key, so the instance binding and the key-set entry line up.
 */
package com.valvivik.android.ui.date_attribute.config;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DateConfigViewModel_HiltModules {
  private DateConfigViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method only tells Dagger to expose the injected DateConfigViewModel as a
     * ViewModel entry in the class-keyed map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DateConfigViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DateConfigViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DateConfigViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant value is never inspected for meaning; having an entry under this key is what
      // counts.
      return true;
    }
  }
}
