/*
 * Declares the entry point through which Hilt injects the members of
 * ColumnVisibilityDialogFragment.
 */
package com.valvivik.android.ui.dialogs;

public interface ColumnVisibilityDialogFragment_GeneratedInjector {
  void injectColumnVisibilityDialogFragment(ColumnVisibilityDialogFragment columnVisibilityDialogFragment);
}
