/*
 * Exposes ImmediateUpdateViewModel_HiltModules.KeyModule.provide through the Factory contract
 * using one shared factory object. get boxes the true flag into a Boolean.
 */
package com.valvivik.android.ui.app_update;

import dagger.internal.Factory;

public final class ImmediateUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ImmediateUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ImmediateUpdateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialised on the first create call, so the single factory is made
     * lazily and only once, under the JVM's class-initialisation lock.
     */
    private static final ImmediateUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImmediateUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
