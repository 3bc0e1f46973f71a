/*
 * Registers MismatchedWorkspaceViewModel with Hilt through two Dagger modules that share one class
 * key. BindsModule exposes the concrete instance as a ViewModel map entry, and KeyModule adds a
 * boolean entry under the same key to the key set.
 */
package com.valvivik.android.ui.mismatched_workspace;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MismatchedWorkspaceViewModel_HiltModules {
  /**
   * The private constructor prevents instances, because the class only groups the nested modules.
   */
  private MismatchedWorkspaceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MismatchedWorkspaceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MismatchedWorkspaceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MismatchedWorkspaceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a constant, so only the map key this entry contributes sets it apart from
      // other key-set entries.
      return true;
    }
  }
}
