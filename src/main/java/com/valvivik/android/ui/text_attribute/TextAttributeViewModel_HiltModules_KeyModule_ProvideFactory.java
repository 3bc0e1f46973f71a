/*
 * Supplies TextAttributeViewModel's key-set marker to Dagger. Both get and the static provide
 * delegate to KeyModule.provide, and create hands out one shared instance.
 */
package com.valvivik.android.ui.text_attribute;

import dagger.internal.Factory;

public final class TextAttributeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TextAttributeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TextAttributeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the JVM builds INSTANCE once, on the first create call, with no explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final TextAttributeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TextAttributeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
