/*
 * Exposes KeyModule.provide() as a Factory<Boolean> through one shared instance, and both get()
 * and provide() just return the module's constant true.
 */
package com.valvivik.android.ui.task;

import dagger.internal.Factory;

public final class CreateWithTextInputViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateWithTextInputViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateWithTextInputViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this object when it first initializes InstanceHolder on a create() call, so
     * later calls reuse it.
     */
    private static final CreateWithTextInputViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateWithTextInputViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
