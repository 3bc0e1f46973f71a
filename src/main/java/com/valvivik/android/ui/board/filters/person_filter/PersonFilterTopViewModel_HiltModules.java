/*
 * Registers PersonFilterTopViewModel with Hilt's view model map through two Dagger modules keyed
 * by the same lazy class key, one supplying the binding and one supplying the key.
 */
package com.valvivik.android.ui.board.filters.person_filter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PersonFilterTopViewModel_HiltModules {
  /**
   * Private constructor keeps this holder of nested modules from being instantiated.
   */
  private PersonFilterTopViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel entry in the map, so requesting that class key
     * builds it through its own injected constructor.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        PersonFilterTopViewModel.class
    )
    @HiltViewModelMap
    public abstract ViewModel binds(PersonFilterTopViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes the class key to Hilt's key set, which records which view model classes have map
     * entries; the method always returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        PersonFilterTopViewModel.class
    )
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
