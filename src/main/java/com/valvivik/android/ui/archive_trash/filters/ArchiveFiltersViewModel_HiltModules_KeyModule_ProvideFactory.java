/*
 * Exposes KeyModule's true marker as a Dagger Factory by delegating to KeyModule.provide, with one
 * shared instance.
 */
package com.valvivik.android.ui.archive_trash.filters;

import dagger.internal.Factory;

public final class ArchiveFiltersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArchiveFiltersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArchiveFiltersViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single instance is created when create() first touches this class, which
   * works because the factory has no fields.
   */
  private static final class InstanceHolder {
    private static final ArchiveFiltersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchiveFiltersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
