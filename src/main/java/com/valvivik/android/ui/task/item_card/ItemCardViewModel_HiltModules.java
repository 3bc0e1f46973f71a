/*
 * Registers ItemCardViewModel in Hilt's ViewModel multibindings. BindsModule puts the injected
 * instance into a map keyed by the view model's class, and KeyModule adds the same class key to
 * the separate key set, so both entries must use the same class key.
 */
package com.valvivik.android.ui.task.item_card;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ItemCardViewModel_HiltModules {
  /**
   * Private so this outer class, which only groups the two modules, is never instantiated.
   */
  private ItemCardViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ItemCardViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ItemCardViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ItemCardViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true carries no meaning of its own; what this contributes is the class key
      // entry in the key set.
      return true;
    }
  }
}
