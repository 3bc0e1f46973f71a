/*
 * Declares one method that receives a SubitemsPreviewFragment for member injection.
 */
package com.valvivik.android.ui.board.subitems_preview;

public interface SubitemsPreviewFragment_GeneratedInjector {
  void injectSubitemsPreviewFragment(SubitemsPreviewFragment subitemsPreviewFragment);
}
