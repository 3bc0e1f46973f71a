/*
 * Wraps KeyModule's key-set entry as a Dagger Factory: both get and the static provide delegate to
 * KeyModule.provide.
 */
package com.valvivik.android.ui.task.item_card;

import dagger.internal.Factory;

public final class ItemCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ItemCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ItemCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built when create first touches this class, and class initialization
   * makes that happen only once.
   */
  private static final class InstanceHolder {
    private static final ItemCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ItemCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
