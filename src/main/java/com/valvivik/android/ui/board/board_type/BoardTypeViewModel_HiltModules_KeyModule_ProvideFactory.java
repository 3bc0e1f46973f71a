/*
 * Exposes KeyModule's boolean to Dagger via a single stateless instance. get() boxes provide(),
 * which forwards to KeyModule.provide().
 */
package com.valvivik.android.ui.board.board_type;

import dagger.internal.Factory;

public final class BoardTypeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BoardTypeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BoardTypeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The lazy holder builds the shared instance on the first call to create(), made thread-safe by
   * JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final BoardTypeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BoardTypeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
