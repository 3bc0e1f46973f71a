/*
 * Hook through which the generated Hilt component injects members into SubitemsKanbanFragment.
 */
package com.valvivik.android.ui.task.subitems.kanban;

public interface SubitemsKanbanFragment_GeneratedInjector {
  void injectSubitemsKanbanFragment(SubitemsKanbanFragment fragment);
}
