/*
 * Declares the one method through which a Hilt component injects a RenameFieldFragment.
 */
package com.valvivik.android.ui.board.fields.rename;

public interface RenameFieldFragment_GeneratedInjector {
  void injectRenameFieldFragment(RenameFieldFragment renameFieldFragment);
}
