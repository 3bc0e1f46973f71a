/*
 * Exposes the key module's constant true as a Dagger Factory<Boolean>, sharing one lazily created
 * instance.
 */
package com.valvivik.android.ui.board.subscriptions;

import dagger.internal.Factory;

public final class BoardSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the same holder instance, so create() allocates nothing.
   */
  public static BoardSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BoardSubscriptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This class is loaded only when create() first touches it, and class initialization runs the
   * allocation once.
   */
  private static final class InstanceHolder {
    private static final BoardSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BoardSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
