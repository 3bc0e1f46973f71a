/*
 * Serves KeyModule's constant key-set flag for NumberAttributeViewModel as a Dagger Factory of
 * Boolean. get delegates to the static provide, and create returns one shared instance.
 */
package com.valvivik.android.ui.number_attribute;

import dagger.internal.Factory;

public final class NumberAttributeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NumberAttributeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NumberAttributeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds this instance once, on first access to the holder.
   */
  private static final class InstanceHolder {
    private static final NumberAttributeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NumberAttributeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
