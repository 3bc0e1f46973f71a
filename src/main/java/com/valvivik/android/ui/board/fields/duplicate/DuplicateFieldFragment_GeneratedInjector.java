/*
 * Declares the one method through which a Hilt component injects a DuplicateFieldFragment.
 */
package com.valvivik.android.ui.board.fields.duplicate;

public interface DuplicateFieldFragment_GeneratedInjector {
  void injectDuplicateFieldFragment(DuplicateFieldFragment duplicateFieldFragment);
}
