/*
 * Declares one method that receives an OwnersListFragment for member injection.
 */
package com.valvivik.android.ui.board.owners_list;

public interface OwnersListFragment_GeneratedInjector {
  void injectOwnersListFragment(OwnersListFragment ownersListFragment);
}
