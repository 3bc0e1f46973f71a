/*
 * Registers ReactionsViewModel in Hilt's ViewModel multibindings. BindsModule puts the injected
 * instance under the view model's class key, and KeyModule adds the same key to the key set, so
 * both class keys must stay identical.
 */
package com.valvivik.android.ui.task.reactions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReactionsViewModel_HiltModules {
  /**
   * Private since this class only groups the two modules.
   */
  private ReactionsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReactionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReactionsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReactionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A constant true; the useful part of this entry is its class key.
      return true;
    }
  }
}
