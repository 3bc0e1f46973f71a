/*
 * Declares the method through which Dagger injects the dependencies of an
 * ArchiveBoardsFilterFragment.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter;

public interface ArchiveBoardsFilterFragment_GeneratedInjector {
    void injectArchiveBoardsFilterFragment(ArchiveBoardsFilterFragment archiveBoardsFilterFragment);
}
