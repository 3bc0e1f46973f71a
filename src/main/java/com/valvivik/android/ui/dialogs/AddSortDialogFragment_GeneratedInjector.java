/*
 * Declares the entry point through which Hilt injects the members of AddSortDialogFragment.
 */
package com.valvivik.android.ui.dialogs;

public interface AddSortDialogFragment_GeneratedInjector {
  void injectAddSortDialogFragment(AddSortDialogFragment addSortDialogFragment);
}
