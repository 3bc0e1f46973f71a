/*
 * Declares the entry point through which Hilt injects the members of
 * DifferentTimezoneDialogFragment.
 */
package com.valvivik.android.ui.dialogs;

public interface DifferentTimezoneDialogFragment_GeneratedInjector {
  void injectDifferentTimezoneDialogFragment(
      DifferentTimezoneDialogFragment differentTimezoneDialogFragment);
}
