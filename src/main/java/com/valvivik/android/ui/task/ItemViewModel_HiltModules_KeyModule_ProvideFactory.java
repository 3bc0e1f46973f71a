/*
 * Wraps ItemViewModel_HiltModules.KeyModule.provide() as a shared Factory<Boolean> whose get()
 * always returns true.
 */
package com.valvivik.android.ui.task;

import dagger.internal.Factory;

public final class ItemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ItemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ItemViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created lazily by JVM class initialization the first time create() touches InstanceHolder.
     */
    private static final ItemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ItemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
