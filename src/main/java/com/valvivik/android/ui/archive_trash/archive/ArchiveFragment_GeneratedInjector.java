/*
 * Declares the hook through which a component injects dependencies into an ArchiveFragment
 * instance.
 */
package com.valvivik.android.ui.archive_trash.archive;

public interface ArchiveFragment_GeneratedInjector {
  void injectArchiveFragment(ArchiveFragment archiveFragment);
}
