/*
 * Declares the entry point through which Hilt injects the members of AddSubitemDialogFragment.
 */
package com.valvivik.android.ui.dialogs;

public interface AddSubitemDialogFragment_GeneratedInjector {
  void injectAddSubitemDialogFragment(AddSubitemDialogFragment addSubitemDialogFragment);
}
