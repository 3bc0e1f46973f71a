/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean, shared as one stateless instance.
 */
package com.valvivik.android.ui.task.subitems;

import dagger.internal.Factory;

public final class SubitemsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubitemsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubitemsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create(), so every call returns the same
   * instance without locking.
   */
  private static final class InstanceHolder {
    private static final SubitemsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubitemsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
