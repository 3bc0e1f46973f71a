/*
 * Supplies the TOUUpdatedAcceptanceViewModel key string by calling KeyModule.provide and checking
 * that it is not null; the factory keeps no state, so create returns one shared instance.
 */
package com.valvivik.android.ui.tou_acceptance;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TOUUpdatedAcceptanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TOUUpdatedAcceptanceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TOUUpdatedAcceptanceViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this nested class on first use, so the instance is built only when create
   * is first called, and only once.
   */
  private static final class InstanceHolder {
    private static final TOUUpdatedAcceptanceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TOUUpdatedAcceptanceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
