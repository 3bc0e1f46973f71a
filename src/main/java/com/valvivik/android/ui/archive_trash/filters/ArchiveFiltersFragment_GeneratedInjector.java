/*
 * Declares the hook through which a component injects dependencies into an ArchiveFiltersFragment
 * instance.
 */
package com.valvivik.android.ui.archive_trash.filters;

public interface ArchiveFiltersFragment_GeneratedInjector {
  void injectArchiveFiltersFragment(ArchiveFiltersFragment archiveFiltersFragment);
}
