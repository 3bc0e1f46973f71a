/*
 * Declares the method Dagger calls to inject the dependencies of a TrashCreatedByFilterFragment.
 */
package com.valvivik.android.ui.archive_trash.filters.person_filter;

public interface TrashCreatedByFilterFragment_GeneratedInjector {
    void injectTrashCreatedByFilterFragment(TrashCreatedByFilterFragment trashCreatedByFilterFragment);
}
