/*
 * Declares the single method the dependency graph calls to inject a TrashFragment's fields.
 */
package com.valvivik.android.ui.archive_trash.trash;

public interface TrashFragment_GeneratedInjector {
  void injectTrashFragment(TrashFragment trashFragment);
}
