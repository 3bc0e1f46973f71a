/*
 * Exposes one method that performs member injection on a BoardInfoFragment.
 */
package com.valvivik.android.ui.board.info;

public interface BoardInfoFragment_GeneratedInjector {
  void injectBoardInfoFragment(BoardInfoFragment boardInfoFragment);
}
