/*
 * Declares the method the dependency graph calls to inject a KanbanFragment's fields.
 */
package com.valvivik.android.ui.board;

public interface KanbanFragment_GeneratedInjector {
  void injectKanbanFragment(KanbanFragment kanbanFragment);
}
