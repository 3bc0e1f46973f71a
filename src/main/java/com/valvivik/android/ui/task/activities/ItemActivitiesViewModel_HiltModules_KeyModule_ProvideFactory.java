/*
 * Exposes ItemActivitiesViewModel_HiltModules.KeyModule.provide() through a single shared
 * Factory<Boolean>, where get() delegates to provide(), which returns the module's constant true.
 */
package com.valvivik.android.ui.task.activities;

import dagger.internal.Factory;

public final class ItemActivitiesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ItemActivitiesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ItemActivitiesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialized once, when create() first loads InstanceHolder, and every later create() returns
     * this same object.
     */
    private static final ItemActivitiesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ItemActivitiesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
