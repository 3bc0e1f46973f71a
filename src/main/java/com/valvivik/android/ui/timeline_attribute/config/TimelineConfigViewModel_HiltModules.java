/*
 * Registers TimelineConfigViewModel in Hilt's view model lookup under its class key. BindsModule
 * adds the instance binding to the view model map. KeyModule adds the same class key to the key
 * set, which marks the classes that have a binding. Both must use the same key.
 */
package com.valvivik.android.ui.timeline_attribute.config;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TimelineConfigViewModel_HiltModules {
  /**
   * The constructor is private because the outer class only groups the two modules.
   */
  private TimelineConfigViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TimelineConfigViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TimelineConfigViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TimelineConfigViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key being present in the set matters, so the value is a constant true.
      return true;
    }
  }
}
