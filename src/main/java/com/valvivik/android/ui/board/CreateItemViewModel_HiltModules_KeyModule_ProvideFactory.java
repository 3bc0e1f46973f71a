/*
 * Supplies the marker value of CreateItemViewModel's key-set entry as a Factory. It delegates to
 * KeyModule.provide and shares one instance through a lazily loaded holder class.
 */
package com.valvivik.android.ui.board;

import dagger.internal.Factory;

public final class CreateItemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateItemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateItemViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first used; a call to create triggers this.
     */
    private static final CreateItemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateItemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
