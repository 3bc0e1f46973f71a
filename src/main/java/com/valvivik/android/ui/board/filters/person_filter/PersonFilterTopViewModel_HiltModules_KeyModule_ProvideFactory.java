/*
 * Wraps KeyModule.provide in a Dagger Factory of Boolean; get and the static provide both delegate
 * to it, and create hands out one shared instance.
 */
package com.valvivik.android.ui.board.filters.person_filter;

import dagger.internal.Factory;

public final class PersonFilterTopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PersonFilterTopViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PersonFilterTopViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, so the shared factory
   * is built lazily and once by the JVM's class initialization.
   */
  private static final class InstanceHolder {
    private static final PersonFilterTopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonFilterTopViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
