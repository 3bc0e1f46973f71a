/*
 * Registers BoardSubscriptionsViewModel in Hilt's view model map via two nested Dagger modules,
 * one binding the instance and one contributing its class key. The outer class only groups them.
 */
package com.valvivik.android.ui.board.subscriptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BoardSubscriptionsViewModel_HiltModules {
  private BoardSubscriptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model under its class key so the map can produce it when that key is
     * requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BoardSubscriptionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BoardSubscriptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * For the key set, only the map entry under this class key matters; the returned value is
     * always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BoardSubscriptionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
