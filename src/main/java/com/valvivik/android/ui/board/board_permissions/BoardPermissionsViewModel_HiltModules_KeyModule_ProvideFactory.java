/*
 * Hands KeyModule's boolean to Dagger through one shared, stateless instance. get() boxes the
 * result of provide(), which delegates to KeyModule.provide().
 */
package com.valvivik.android.ui.board.board_permissions;

import dagger.internal.Factory;

public final class BoardPermissionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BoardPermissionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BoardPermissionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating the single instance until create() first reads it, and JVM
   * class initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final BoardPermissionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BoardPermissionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
