/*
 * Wraps the StatusAttributeViewModel key-set contribution as a Dagger Factory. Both get and the
 * static provide delegate to KeyModule.provide, and create always returns the one instance kept in
 * InstanceHolder.
 */
package com.valvivik.android.ui.status_attribute;

import dagger.internal.Factory;

public final class StatusAttributeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatusAttributeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatusAttributeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers building the shared instance until create first touches it, and JVM
   * class initialization makes that setup run once.
   */
  private static final class InstanceHolder {
    private static final StatusAttributeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatusAttributeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
