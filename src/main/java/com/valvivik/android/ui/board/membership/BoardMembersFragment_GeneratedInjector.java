/*
 * Exposes one method that performs member injection on a BoardMembersFragment.
 */
package com.valvivik.android.ui.board.membership;

public interface BoardMembersFragment_GeneratedInjector {
  void injectBoardMembersFragment(BoardMembersFragment boardMembersFragment);
}
