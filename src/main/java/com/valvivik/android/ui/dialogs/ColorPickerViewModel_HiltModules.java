/*
 * Makes ColorPickerViewModel available through Hilt's ViewModel lookup by adding both an instance
 * binding and a key-set entry under its class.
 */
package com.valvivik.android.ui.dialogs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ColorPickerViewModel_HiltModules {
  private ColorPickerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the ColorPickerViewModel class key to the injected instance, typed as ViewModel for
     * Hilt's factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ColorPickerViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ColorPickerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ColorPickerViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set is used; the true value has no other role.
      return true;
    }
  }
}
