/*
 * Supplies KeyModule's boolean to Dagger from one shared, stateless instance. get() boxes
 * provide(), which calls KeyModule.provide().
 */
package com.valvivik.android.ui.board.fields;

import dagger.internal.Factory;

public final class FieldOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FieldOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FieldOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates the single instance lazily on the first create() call, and JVM class
   * loading makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final FieldOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FieldOptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
