/*
 * Registers BoardInfoViewModel with Hilt's view model map through two Dagger modules that share
 * one lazy class key, one binding the instance and one adding the key.
 */
package com.valvivik.android.ui.board.info;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BoardInfoViewModel_HiltModules {
  private BoardInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel map entry, so a request for that class key
     * builds it through its injected constructor.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        BoardInfoViewModel.class
    )
    @HiltViewModelMap
    public abstract ViewModel binds(BoardInfoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class key to Hilt's key set, which records the registered view model classes; the
     * method always returns true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        BoardInfoViewModel.class
    )
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
