/*
 * Exposes WorkspacesViewModel_HiltModules.KeyModule.provide as a Dagger Factory<String>. create
 * returns one lazily built shared instance, and get calls the static provide.
 */
package com.valvivik.android.ui.home.workspaces;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WorkspacesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WorkspacesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The instance comes from InstanceHolder, which is initialized once, on the first call here.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The non-null check turns a null from the module into an immediate failure.
    return Preconditions.checkNotNullFromProvides(WorkspacesViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WorkspacesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkspacesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
