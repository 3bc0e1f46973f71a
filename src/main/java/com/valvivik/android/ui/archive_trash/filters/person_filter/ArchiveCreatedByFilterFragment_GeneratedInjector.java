/*
 * Declares the method through which Dagger injects the dependencies of an
 * ArchiveCreatedByFilterFragment.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter;

public interface ArchiveCreatedByFilterFragment_GeneratedInjector {
    void injectArchiveCreatedByFilterFragment(ArchiveCreatedByFilterFragment archiveCreatedByFilterFragment);
}
