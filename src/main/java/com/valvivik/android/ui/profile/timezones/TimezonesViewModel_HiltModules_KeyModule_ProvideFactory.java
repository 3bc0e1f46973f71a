/*
 * Wraps KeyModule.provide in a Dagger Factory of Boolean, and every caller of create gets the same
 * instance.
 */
package com.valvivik.android.ui.profile.timezones;

import dagger.internal.Factory;

public final class TimezonesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TimezonesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TimezonesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds INSTANCE only when create first touches it, and JVM class
   * initialization ensures it is built once.
   */
  private static final class InstanceHolder {
    private static final TimezonesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimezonesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
