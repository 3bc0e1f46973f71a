/*
 * Registers ArchiveTrashViewModel with Hilt's ViewModel maps. BindsModule contributes the view
 * model binding under its class key. KeyModule adds that same key to the key set, so the class is
 * listed as one Hilt can create.
 */
package com.valvivik.android.ui.archive_trash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArchiveTrashViewModel_HiltModules {
  private ArchiveTrashViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArchiveTrashViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ArchiveTrashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArchiveTrashViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the entry matters; true serves as the marker value.
      return true;
    }
  }
}
