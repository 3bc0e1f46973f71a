/*
 * Wraps KeyModule.provide in a Dagger Factory of Boolean; get and the static provide delegate to
 * it, and create returns one shared instance.
 */
package com.valvivik.android.ui.board.info;

import dagger.internal.Factory;

public final class BoardInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BoardInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BoardInfoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built only when create first touches this holder, relying on the JVM's lazy class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final BoardInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BoardInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
