/*
 * Wraps KeyModule.provide in a Dagger Factory of Boolean; get and the static provide both delegate
 * to it, and create hands out one shared instance.
 */
package com.valvivik.android.ui.board.membership;

import dagger.internal.Factory;

public final class BoardMembersFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BoardMembersFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BoardMembersFragmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created only when create first reads this holder, so the shared factory is built
   * lazily and once by JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final BoardMembersFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BoardMembersFragmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
