/*
 * Wraps KeyModule's constant true as a Dagger Factory for RenameFieldViewModel's key-set entry.
 * create returns one shared instance held in InstanceHolder, which the JVM initializes on first
 * access, and get boxes the primitive result.
 */
package com.valvivik.android.ui.board.fields.rename;

import dagger.internal.Factory;

public final class RenameFieldViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RenameFieldViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RenameFieldViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RenameFieldViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RenameFieldViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
