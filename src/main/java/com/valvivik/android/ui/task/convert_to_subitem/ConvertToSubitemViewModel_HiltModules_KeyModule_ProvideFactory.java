/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean, so the key-set entry for
 * ConvertToSubitemViewModel can be supplied on demand.
 */
package com.valvivik.android.ui.task.convert_to_subitem;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConvertToSubitemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConvertToSubitemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConvertToSubitemViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder creates the one shared instance on the first create() call, and JVM class
  // initialisation guarantees it is built only once.
  private static final class InstanceHolder {
    private static final ConvertToSubitemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConvertToSubitemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
