/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. Its get() boxes the constant true
 * returned by the static provide.
 */
package com.valvivik.android.ui.home.spaces;

import dagger.internal.Factory;

public final class SpacesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SpacesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SpacesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first use, so the single shared instance is built when
   * create is first called.
   */
  private static final class InstanceHolder {
    private static final SpacesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SpacesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
