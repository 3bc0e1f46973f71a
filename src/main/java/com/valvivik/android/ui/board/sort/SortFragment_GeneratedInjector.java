/*
 * Declares one method that receives a SortFragment for member injection.
 */
package com.valvivik.android.ui.board.sort;

public interface SortFragment_GeneratedInjector {
  void injectSortFragment(SortFragment sortFragment);
}
