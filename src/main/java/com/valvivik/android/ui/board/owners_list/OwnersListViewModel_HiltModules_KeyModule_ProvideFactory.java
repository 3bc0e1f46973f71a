/*
 * Supplies KeyModule's Boolean key-set entry as a Dagger factory. create always returns one shared
 * instance, held by a nested holder class that the JVM initializes on first access.
 */
package com.valvivik.android.ui.board.owners_list;

import dagger.internal.Factory;

public final class OwnersListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OwnersListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OwnersListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final OwnersListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OwnersListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
