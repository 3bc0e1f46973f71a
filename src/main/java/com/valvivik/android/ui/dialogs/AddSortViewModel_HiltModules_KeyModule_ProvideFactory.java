/*
 * Presents KeyModule.provide to Dagger as a Factory, so every get yields true. Because it holds no
 * state, a single shared instance is enough.
 */
package com.valvivik.android.ui.dialogs;

import dagger.internal.Factory;

public final class AddSortViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddSortViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder builds the instance on first use, and the JVM guarantees that happens once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddSortViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AddSortViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddSortViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
