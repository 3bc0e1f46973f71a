/*
 * Registers DeleteWorkspaceViewModel with Hilt's view-model lookup. BindsModule binds the view
 * model as a ViewModel into the HiltViewModelMap map under a lazy class key, and KeyModule adds
 * that same key, mapped to true, to the matching key set. Private constructors block
 * instantiation.
 */
package com.valvivik.android.ui.settings.delete_workspace;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeleteWorkspaceViewModel_HiltModules {
  private DeleteWorkspaceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DeleteWorkspaceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DeleteWorkspaceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeleteWorkspaceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
