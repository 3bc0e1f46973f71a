/*
 * Declares the method that injects fields into an ArchiveTrashFragment instance.
 */
package com.valvivik.android.ui.archive_trash;

public interface ArchiveTrashFragment_GeneratedInjector {
  void injectArchiveTrashFragment(ArchiveTrashFragment archiveTrashFragment);
}
