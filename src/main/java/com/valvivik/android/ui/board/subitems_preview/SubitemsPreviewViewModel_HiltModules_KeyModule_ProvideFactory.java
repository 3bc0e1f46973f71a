/*
 * Supplies KeyModule's Boolean key-set entry for SubitemsPreviewViewModel as a Dagger factory.
 * create always hands back the one instance kept in the nested holder class, which the JVM
 * initializes the first time it is accessed.
 */
package com.valvivik.android.ui.board.subitems_preview;

import dagger.internal.Factory;

public final class SubitemsPreviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubitemsPreviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubitemsPreviewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SubitemsPreviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubitemsPreviewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
