/*
 * Exposes KeyModule's true marker as a Dagger Factory by delegating to KeyModule.provide,
 * returning one shared instance from create().
 */
package com.valvivik.android.ui.archive_trash.filters;

import dagger.internal.Factory;

public final class ArchiveTrashFilterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArchiveTrashFilterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArchiveTrashFilterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single instance is created on the first create() call, which works because
   * the factory keeps no state.
   */
  private static final class InstanceHolder {
    private static final ArchiveTrashFilterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchiveTrashFilterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
