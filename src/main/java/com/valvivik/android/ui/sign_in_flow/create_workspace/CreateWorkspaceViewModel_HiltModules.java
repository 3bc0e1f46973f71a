/*
 * Registers CreateWorkspaceViewModel with Hilt's view model map in two halves sharing one class
 * key. BindsModule maps the key to the view model binding, and KeyModule adds true under that key
 * to the key set.
 */
package com.valvivik.android.ui.sign_in_flow.create_workspace;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateWorkspaceViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two modules and is never instantiated.
   */
  private CreateWorkspaceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateWorkspaceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreateWorkspaceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateWorkspaceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
