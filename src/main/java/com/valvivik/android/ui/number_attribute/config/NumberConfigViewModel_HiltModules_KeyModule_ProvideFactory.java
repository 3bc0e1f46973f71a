/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get() and the static provide() both
 * delegate to it, and create() always hands back one shared instance.
 */
package com.valvivik.android.ui.number_attribute.config;

import dagger.internal.Factory;

public final class NumberConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NumberConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NumberConfigViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class defers building the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final NumberConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NumberConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
