/*
 * Exposes ArchiveTrashViewModel_HiltModules.KeyModule.provide as a Factory of Boolean, backed by
 * one shared factory object that create returns.
 */
package com.valvivik.android.ui.archive_trash;

import dagger.internal.Factory;

public final class ArchiveTrashViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArchiveTrashViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArchiveTrashViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first touched by create, giving one lazily built factory
     * guarded by the JVM's class initialisation.
     */
    private static final ArchiveTrashViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArchiveTrashViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
