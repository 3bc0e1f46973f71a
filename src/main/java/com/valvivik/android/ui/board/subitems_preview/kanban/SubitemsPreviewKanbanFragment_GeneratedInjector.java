/*
 * Declares one method that supplies the kanban preview fragment with its injected fields.
 */
package com.valvivik.android.ui.board.subitems_preview.kanban;

public interface SubitemsPreviewKanbanFragment_GeneratedInjector {
  void injectSubitemsPreviewKanbanFragment(
      SubitemsPreviewKanbanFragment subitemsPreviewKanbanFragment);
}
