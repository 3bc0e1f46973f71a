/*
 * Declares one void method taking a BoardPermissionsDialogFragment, through which Hilt injects
 * that fragment's dependencies.
 */
package com.valvivik.android.ui.board.board_permissions;

public interface BoardPermissionsDialogFragment_GeneratedInjector {
  void injectBoardPermissionsDialogFragment(
      BoardPermissionsDialogFragment boardPermissionsDialogFragment);
}
