/*
 * Dagger factory for the Boolean from ChooseStatusViewModel's KeyModule. Both get and the static
 * provide delegate to KeyModule.provide, and create returns one shared stateless instance.
 */
package com.valvivik.android.ui.dialogs.choose_status_kanban;

import dagger.internal.Factory;

public final class ChooseStatusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChooseStatusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChooseStatusViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: class initialization builds the instance once, lazily and thread-safely, on the
   * first create call.
   */
  private static final class InstanceHolder {
    private static final ChooseStatusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChooseStatusViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
