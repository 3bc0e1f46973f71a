/*
 * Exposes KeyModule.provide to Dagger as a Factory, so get always returns true. The factory has no
 * fields, so create reuses one instance.
 */
package com.valvivik.android.ui.dialogs;

import dagger.internal.Factory;

public final class AddSubitemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddSubitemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the lazily built singleton held by InstanceHolder, created the first time this is
    // called.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddSubitemViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AddSubitemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddSubitemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
