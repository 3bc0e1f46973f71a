/*
 * Supplies, as a Dagger factory, the constant true that KeyModule contributes for
 * CreateWorkspaceViewModel, reusing one shared factory object.
 */
package com.valvivik.android.ui.sign_in_flow.create_workspace;

import dagger.internal.Factory;

public final class CreateWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateWorkspaceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built on the first call to create, using the JVM's lazy, thread-safe
   * class initialization.
   */
  private static final class InstanceHolder {
    private static final CreateWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateWorkspaceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
