/*
 * Registers TimezonesViewModel with Hilt's ViewModel lookup through two Dagger modules.
 * BindsModule puts the view model into the ViewModel map under its class key. KeyModule puts a
 * matching entry into the key set.
 */
package com.valvivik.android.ui.profile.timezones;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TimezonesViewModel_HiltModules {
  private TimezonesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TimezonesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TimezonesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TimezonesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean only marks the class key as present in the key set, and its value is not
      // otherwise used.
      return true;
    }
  }
}
