/*
 * Turns KeyModule.provide into a Dagger Factory that always yields true. Since there is no state,
 * one shared instance is handed out by create.
 */
package com.valvivik.android.ui.dialogs;

import dagger.internal.Factory;

public final class ColorPickerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ColorPickerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized lazily on the first call, and the JVM makes sure that happens
    // only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ColorPickerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ColorPickerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ColorPickerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
