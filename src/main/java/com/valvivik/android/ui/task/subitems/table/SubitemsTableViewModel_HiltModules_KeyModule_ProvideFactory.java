/*
 * Turns KeyModule.provide() into a Dagger Factory of Boolean that is shared as a single stateless
 * instance.
 */
package com.valvivik.android.ui.task.subitems.table;

import dagger.internal.Factory;

public final class SubitemsTableViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubitemsTableViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubitemsTableViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder exactly once, on first use, so create() always returns the
   * same instance without locking.
   */
  private static final class InstanceHolder {
    private static final SubitemsTableViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubitemsTableViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
