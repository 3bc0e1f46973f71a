/*
 * Wraps KeyModule's constant true as a Dagger Factory for LocalFilterCategoryViewModel's key-set
 * entry. create returns one shared instance held in InstanceHolder, which the JVM initializes on
 * first access, and get boxes the primitive result.
 */
package com.valvivik.android.ui.board.filters;

import dagger.internal.Factory;

public final class LocalFilterCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LocalFilterCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LocalFilterCategoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LocalFilterCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LocalFilterCategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
