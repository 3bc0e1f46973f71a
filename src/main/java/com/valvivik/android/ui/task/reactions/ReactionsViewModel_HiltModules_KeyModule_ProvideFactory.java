/*
 * Presents KeyModule's key-set entry as a Dagger Factory, with get and static provide both
 * forwarding to KeyModule.provide.
 */
package com.valvivik.android.ui.task.reactions;

import dagger.internal.Factory;

public final class ReactionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReactionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReactionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built on the first create call; class initialization guarantees it is created
   * once.
   */
  private static final class InstanceHolder {
    private static final ReactionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReactionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
