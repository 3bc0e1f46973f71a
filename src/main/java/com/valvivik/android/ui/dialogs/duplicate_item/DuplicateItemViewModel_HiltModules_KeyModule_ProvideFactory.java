/*
 * Dagger factory for the Boolean from DuplicateItemViewModel's KeyModule. Both get and the static
 * provide delegate to KeyModule.provide, and create returns one shared stateless instance.
 */
package com.valvivik.android.ui.dialogs.duplicate_item;

import dagger.internal.Factory;

public final class DuplicateItemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DuplicateItemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DuplicateItemViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: class initialization builds the instance once, lazily and thread-safely, on the
   * first create call.
   */
  private static final class InstanceHolder {
    private static final DuplicateItemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DuplicateItemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
