/*
 * Registers WorkspacesViewModel with Dagger under its fully qualified name. BindsModule adds it to
 * the ViewModel map qualified by @HiltViewModelMap, and KeyModule adds the same name to the string
 * set qualified by @HiltViewModelMap.KeySet.
 */
package com.valvivik.android.ui.home.workspaces;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WorkspacesViewModel_HiltModules {
  private WorkspacesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.valvivik.android.ui.home.workspaces.WorkspacesViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(WorkspacesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.valvivik.android.ui.home.workspaces.WorkspacesViewModel";
    }
  }
}
