/*
 * Declares one void method taking a BoardTypeDialogFragment, through which Hilt injects that
 * fragment's dependencies.
 */
package com.valvivik.android.ui.board.board_type;

public interface BoardTypeDialogFragment_GeneratedInjector {
  void injectBoardTypeDialogFragment(BoardTypeDialogFragment boardTypeDialogFragment);
}
