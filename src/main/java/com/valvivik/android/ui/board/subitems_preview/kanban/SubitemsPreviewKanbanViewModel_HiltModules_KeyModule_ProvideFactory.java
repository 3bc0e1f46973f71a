/*
 * Supplies KeyModule's true marker as a Dagger factory. create always returns one shared instance,
 * held in a nested class that the JVM initializes on first access. get and provide both return
 * KeyModule.provide().
 */
package com.valvivik.android.ui.board.subitems_preview.kanban;

import dagger.internal.Factory;

public final class SubitemsPreviewKanbanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubitemsPreviewKanbanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubitemsPreviewKanbanViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SubitemsPreviewKanbanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubitemsPreviewKanbanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
