/*
 * Registers SubitemsPreviewViewModel with Hilt's view model map under a lazily resolved class key.
 * BindsModule binds the concrete view model to ViewModel. KeyModule contributes a true entry under
 * the same key to the key set of view models that Hilt can provide.
 */
package com.valvivik.android.ui.board.subitems_preview;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubitemsPreviewViewModel_HiltModules {
  private SubitemsPreviewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SubitemsPreviewViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubitemsPreviewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SubitemsPreviewViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
