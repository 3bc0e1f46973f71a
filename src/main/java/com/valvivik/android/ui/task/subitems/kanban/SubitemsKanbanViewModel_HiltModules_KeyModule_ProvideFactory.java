/*
 * Adapts KeyModule.provide() into a Dagger Factory of Boolean, kept as one stateless shared
 * instance.
 */
package com.valvivik.android.ui.task.subitems.kanban;

import dagger.internal.Factory;

public final class SubitemsKanbanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubitemsKanbanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubitemsKanbanViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized once by the JVM on first access, so create() hands back the
   * same object without locking.
   */
  private static final class InstanceHolder {
    private static final SubitemsKanbanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubitemsKanbanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
