/*
 * Declares the method the Hilt component implements to inject dependencies into a
 * DuplicateItemDialogFragment.
 */
package com.valvivik.android.ui.dialogs.duplicate_item;

public interface DuplicateItemDialogFragment_GeneratedInjector {
  void injectDuplicateItemDialogFragment(
      DuplicateItemDialogFragment duplicateItemDialogFragment);
}
