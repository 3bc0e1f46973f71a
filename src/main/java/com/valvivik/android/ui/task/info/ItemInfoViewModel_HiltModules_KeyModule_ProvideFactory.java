/*
 * Turns KeyModule.provide() into a Dagger Factory of Boolean for ItemInfoViewModel's key-set
 * entry, which is reached through create().
 */
package com.valvivik.android.ui.task.info;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ItemInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ItemInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ItemInfoViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays building the shared instance until create() first touches it, and JVM
  // class initialisation runs this only once.
  private static final class InstanceHolder {
    private static final ItemInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ItemInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
