/*
 * Turns TagAttributeViewModel's key-set contribution into a Dagger Factory. Both get and the
 * static provide call KeyModule.provide, and create hands out one shared instance.
 */
package com.valvivik.android.ui.tag_attribute;

import dagger.internal.Factory;

public final class TagAttributeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TagAttributeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TagAttributeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded only when create first runs, so the shared instance is made once, on demand.
   */
  private static final class InstanceHolder {
    private static final TagAttributeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TagAttributeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
