/*
 * Declares the method the dependency graph calls to inject a BoardFragment's fields.
 */
package com.valvivik.android.ui.board;

public interface BoardFragment_GeneratedInjector {
  void injectBoardFragment(BoardFragment boardFragment);
}
