/*
 * Registers BoardPermissionsViewModel with Hilt's view model lookup through two Dagger modules.
 * BindsModule puts the instance binding into a map keyed by the class. KeyModule adds the same
 * class key to a key set, which marks the class as a Hilt view model.
 */
package com.valvivik.android.ui.board.board_permissions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BoardPermissionsViewModel_HiltModules {
  /**
   * The private constructor blocks instantiation; the class only groups the two modules.
   */
  private BoardPermissionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BoardPermissionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BoardPermissionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BoardPermissionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value itself carries no meaning; only the class key's presence in the set matters.
      return true;
    }
  }
}
