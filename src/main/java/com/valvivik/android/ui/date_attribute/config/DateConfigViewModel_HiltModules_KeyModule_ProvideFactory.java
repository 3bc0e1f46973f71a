/*
 * Wraps KeyModule.provide as a Dagger Factory, so every get returns true. The factory is
 * stateless, which is why create hands back one shared instance.
 */
package com.valvivik.android.ui.date_attribute.config;

import dagger.internal.Factory;

public final class DateConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DateConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class defers building the instance until create is first called, and class
    // initialization makes that happen only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DateConfigViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final DateConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DateConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
