/*
 * Exposes KeyModule's key-set entry as a Dagger Factory whose get and static provide both forward
 * to KeyModule.provide.
 */
package com.valvivik.android.ui.task.move_to_group;

import dagger.internal.Factory;

public final class MoveToGroupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MoveToGroupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MoveToGroupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is created on the first create call, and class initialization ensures
   * that happens once.
   */
  private static final class InstanceHolder {
    private static final MoveToGroupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoveToGroupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
