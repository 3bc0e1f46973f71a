/*
 * Declares the method through which the dependency graph injects the fields of an
 * ArchiveTrashTextFilterFragment.
 */
package com.valvivik.android.ui.archive_trash.filters.text_filter;

public interface ArchiveTrashTextFilterFragment_GeneratedInjector {
  void injectArchiveTrashTextFilterFragment(ArchiveTrashTextFilterFragment archiveTrashTextFilterFragment);
}
