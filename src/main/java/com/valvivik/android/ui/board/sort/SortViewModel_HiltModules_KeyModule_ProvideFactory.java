/*
 * Supplies KeyModule's Boolean key-set entry for SortViewModel as a Dagger factory. create always
 * returns the single instance held by the nested holder class, which is initialized lazily on
 * first access.
 */
package com.valvivik.android.ui.board.sort;

import dagger.internal.Factory;

public final class SortViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SortViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SortViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SortViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SortViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
