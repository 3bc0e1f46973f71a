/*
 * Declares one method that supplies the table preview fragment with its injected fields.
 */
package com.valvivik.android.ui.board.subitems_preview.table;

public interface SubitemsPreviewTableFragment_GeneratedInjector {
  void injectSubitemsPreviewTableFragment(
      SubitemsPreviewTableFragment subitemsPreviewTableFragment);
}
