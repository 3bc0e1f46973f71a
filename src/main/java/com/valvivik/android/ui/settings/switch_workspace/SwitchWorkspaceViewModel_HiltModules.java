/*
 * Registers SwitchWorkspaceViewModel with Hilt's view-model lookup. BindsModule binds the view
 * model as a ViewModel into the HiltViewModelMap map under a lazy class key, and KeyModule adds
 * that same key, mapped to true, to the matching key set. Private constructors block
 * instantiation.
 */
package com.valvivik.android.ui.settings.switch_workspace;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SwitchWorkspaceViewModel_HiltModules {
  private SwitchWorkspaceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SwitchWorkspaceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SwitchWorkspaceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SwitchWorkspaceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
