/*
 * Registers FieldOptionsViewModel for Hilt's view model lookup through two Dagger modules.
 * BindsModule enters the instance binding into a map keyed by the class. KeyModule enters the same
 * class key into a key set, which marks the class as a Hilt view model.
 */
package com.valvivik.android.ui.board.fields;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FieldOptionsViewModel_HiltModules {
  /**
   * The private constructor keeps this a holder for the two modules only.
   */
  private FieldOptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FieldOptionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(FieldOptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FieldOptionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is a placeholder value; what counts is that the class key sits in the set.
      return true;
    }
  }
}
