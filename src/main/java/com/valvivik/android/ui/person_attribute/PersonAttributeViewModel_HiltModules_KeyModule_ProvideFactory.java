/*
 * Wraps PersonAttributeViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean.
 * get() and the static provide() both return its value, and create() gives one shared instance.
 */
package com.valvivik.android.ui.person_attribute;

import dagger.internal.Factory;

public final class PersonAttributeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PersonAttributeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PersonAttributeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class delays creating INSTANCE until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final PersonAttributeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonAttributeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
