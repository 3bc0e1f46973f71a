/*
 * Declares the method the dependency graph calls to inject a CreateItemDialogFragment's fields.
 */
package com.valvivik.android.ui.board;

public interface CreateItemDialogFragment_GeneratedInjector {
  void injectCreateItemDialogFragment(CreateItemDialogFragment createItemDialogFragment);
}
