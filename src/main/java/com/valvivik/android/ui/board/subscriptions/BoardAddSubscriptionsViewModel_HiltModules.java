/*
 * Registers BoardAddSubscriptionsViewModel in Hilt's view model map through two Dagger modules,
 * one binding the instance and one contributing its class key. The outer class only groups them
 * and cannot be instantiated.
 */
package com.valvivik.android.ui.board.subscriptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BoardAddSubscriptionsViewModel_HiltModules {
  private BoardAddSubscriptionsViewModel_HiltModules() {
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
    @LazyClassKey(BoardAddSubscriptionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BoardAddSubscriptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BoardAddSubscriptionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
