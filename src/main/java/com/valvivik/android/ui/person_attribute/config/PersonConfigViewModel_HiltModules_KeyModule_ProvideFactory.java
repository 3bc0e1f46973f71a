/*
 * Wraps PersonConfigViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean. get()
 * and the static provide() both delegate to it, and create() returns one shared instance.
 */
package com.valvivik.android.ui.person_attribute.config;

import dagger.internal.Factory;

public final class PersonConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PersonConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PersonConfigViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class delays building INSTANCE until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final PersonConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
