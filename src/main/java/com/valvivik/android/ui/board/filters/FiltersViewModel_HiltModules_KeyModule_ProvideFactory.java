/*
 * Wraps KeyModule's constant true as a Dagger Factory for FiltersViewModel's key-set entry. create
 * returns one shared instance from InstanceHolder, initialized by the JVM on first access, and get
 * boxes the result.
 */
package com.valvivik.android.ui.board.filters;

import dagger.internal.Factory;

public final class FiltersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FiltersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FiltersViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FiltersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FiltersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
