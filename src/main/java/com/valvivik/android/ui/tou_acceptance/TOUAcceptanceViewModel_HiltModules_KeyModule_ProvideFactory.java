/*
 * Supplies the key-set marker for TOUAcceptanceViewModel as a Factory<Boolean>. create() returns
 * one shared instance. get() boxes provide(), which delegates to KeyModule.provide() and yields
 * true.
 */
package com.valvivik.android.ui.tou_acceptance;

import dagger.internal.Factory;

public final class TOUAcceptanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TOUAcceptanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TOUAcceptanceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when create() first reads it, which makes creation lazy and free of locking.
   */
  private static final class InstanceHolder {
    private static final TOUAcceptanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TOUAcceptanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
