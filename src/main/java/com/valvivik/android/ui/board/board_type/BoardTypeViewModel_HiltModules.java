/*
 * Registers BoardTypeViewModel for Hilt's view model lookup with two Dagger modules. BindsModule
 * binds the instance into a map keyed by the class. KeyModule puts the same class key into a key
 * set, which marks the class as a Hilt view model.
 */
package com.valvivik.android.ui.board.board_type;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BoardTypeViewModel_HiltModules {
  /**
   * The private constructor prevents instances; the class only holds the two nested modules.
   */
  private BoardTypeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BoardTypeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BoardTypeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BoardTypeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters here, not the boolean value.
      return true;
    }
  }
}
