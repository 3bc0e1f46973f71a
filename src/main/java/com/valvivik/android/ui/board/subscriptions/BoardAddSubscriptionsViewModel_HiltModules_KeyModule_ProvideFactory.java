/*
 * Exposes the key module's constant true as a Dagger Factory<Boolean>, through one shared
 * instance.
 */
package com.valvivik.android.ui.board.subscriptions;

import dagger.internal.Factory;

public final class BoardAddSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BoardAddSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BoardAddSubscriptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creating that instance until create() first reads it, relying on JVM
   * class initialization to run the allocation exactly once.
   */
  private static final class InstanceHolder {
    private static final BoardAddSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BoardAddSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
