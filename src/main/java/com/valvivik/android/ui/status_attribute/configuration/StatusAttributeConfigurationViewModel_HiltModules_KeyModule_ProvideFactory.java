/*
 * Supplies the StatusAttributeConfigurationViewModel key-set flag as a Dagger Factory. get boxes
 * the result of the static provide, which forwards to KeyModule.provide. create returns a single
 * instance, held lazily by InstanceHolder.
 */
package com.valvivik.android.ui.status_attribute.configuration;

import dagger.internal.Factory;

public final class StatusAttributeConfigurationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatusAttributeConfigurationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatusAttributeConfigurationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StatusAttributeConfigurationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatusAttributeConfigurationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
