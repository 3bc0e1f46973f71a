/*
 * Registers TOUAcceptanceViewModel in Hilt's view model lookup under its class key. BindsModule
 * adds the instance binding to the view model map. KeyModule puts the same class key into the key
 * set, which marks the classes that have a binding.
 */
package com.valvivik.android.ui.tou_acceptance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TOUAcceptanceViewModel_HiltModules {
  /**
   * The constructor is private because the outer class only groups the two modules.
   */
  private TOUAcceptanceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TOUAcceptanceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TOUAcceptanceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TOUAcceptanceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key being present matters, so the value is a constant true.
      return true;
    }
  }
}
