/*
 * Adapts KeyModule.provide to Dagger's Factory, so every get returns true. With no fields to vary,
 * one instance from InstanceHolder serves all callers.
 */
package com.valvivik.android.ui.dialogs;

import dagger.internal.Factory;

public final class StatusTagConfigurationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatusTagConfigurationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is loaded on the first call, so the singleton is built lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StatusTagConfigurationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StatusTagConfigurationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatusTagConfigurationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
