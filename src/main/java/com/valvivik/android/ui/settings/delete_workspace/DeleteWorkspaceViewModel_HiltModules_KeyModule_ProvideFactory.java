/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>. create() hands out one shared
 * instance, and get() boxes the true that provide() returns.
 */
package com.valvivik.android.ui.settings.delete_workspace;

import dagger.internal.Factory;

public final class DeleteWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DeleteWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DeleteWorkspaceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder only when create() first reads INSTANCE, so the single
   * instance is built lazily.
   */
  private static final class InstanceHolder {
    private static final DeleteWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
