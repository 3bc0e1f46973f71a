/*
 * Registers ArchiveTrashFilterViewModel in Hilt's view-model map through two Dagger modules.
 * BindsModule binds the injected instance as a plain ViewModel under its lazily resolved class
 * key. KeyModule puts the same class key into the key set with a true marker, so Hilt knows the
 * view model exists.
 */
package com.valvivik.android.ui.archive_trash.filters;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArchiveTrashFilterViewModel_HiltModules {
  private ArchiveTrashFilterViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArchiveTrashFilterViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ArchiveTrashFilterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArchiveTrashFilterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
