/*
 * Delivers KeyModule's boolean to Dagger through one shared, stateless instance. get() boxes the
 * result of provide(), which delegates to KeyModule.provide().
 */
package com.valvivik.android.ui.board.fields.description;

import dagger.internal.Factory;

public final class FieldDescriptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FieldDescriptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FieldDescriptionViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the single instance only when create() first reads it, and JVM class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final FieldDescriptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FieldDescriptionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
