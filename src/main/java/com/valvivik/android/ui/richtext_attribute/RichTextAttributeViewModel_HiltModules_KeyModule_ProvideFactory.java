/*
 * Adapts KeyModule.provide for the rich text attribute view model into a Factory of Boolean.
 * create always returns one shared instance.
 */
package com.valvivik.android.ui.richtext_attribute;

import dagger.internal.Factory;

public final class RichTextAttributeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RichTextAttributeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RichTextAttributeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holding INSTANCE in a nested class means the factory object is created on first use of create,
   * and only once per class loader.
   */
  private static final class InstanceHolder {
    private static final RichTextAttributeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RichTextAttributeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
