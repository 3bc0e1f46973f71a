/*
 * Serves the key-set entry value for MismatchedWorkspaceViewModel as a Dagger factory by
 * delegating to KeyModule.provide. create always returns one shared instance.
 */
package com.valvivik.android.ui.mismatched_workspace;

import dagger.internal.Factory;

public final class MismatchedWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MismatchedWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MismatchedWorkspaceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the shared factory until create first touches it, and JVM
   * class initialization makes that creation happen exactly once.
   */
  private static final class InstanceHolder {
    private static final MismatchedWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MismatchedWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
