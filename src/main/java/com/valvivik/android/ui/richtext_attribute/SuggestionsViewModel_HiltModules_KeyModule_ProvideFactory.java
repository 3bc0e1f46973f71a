/*
 * Turns the suggestions key-set provision into a Dagger Factory of Boolean, handing out a single
 * shared instance from create.
 */
package com.valvivik.android.ui.richtext_attribute;

import dagger.internal.Factory;

public final class SuggestionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SuggestionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SuggestionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The factory is created lazily through class initialization of this holder, so it exists only
   * after create is first called.
   */
  private static final class InstanceHolder {
    private static final SuggestionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SuggestionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
