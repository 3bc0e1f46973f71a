/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. Its get() boxes the constant true
 * returned by the static provide method.
 */
package com.valvivik.android.ui.link_attribute;

import dagger.internal.Factory;

public final class LinkAttributeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LinkAttributeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LinkAttributeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first use, so the single shared instance is built only when
   * create is first called.
   */
  private static final class InstanceHolder {
    private static final LinkAttributeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LinkAttributeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
