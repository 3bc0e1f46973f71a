/*
 * Declares the entry point through which Hilt injects the members of UpdateThemeDialogFragment.
 */
package com.valvivik.android.ui.dialogs;

public interface UpdateThemeDialogFragment_GeneratedInjector {
  void injectUpdateThemeDialogFragment(UpdateThemeDialogFragment updateThemeDialogFragment);
}
