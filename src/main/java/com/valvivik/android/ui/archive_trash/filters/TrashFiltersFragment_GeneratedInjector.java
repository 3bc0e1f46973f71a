/*
 * Declares the hook through which a component injects dependencies into a TrashFiltersFragment
 * instance.
 */
package com.valvivik.android.ui.archive_trash.filters;

public interface TrashFiltersFragment_GeneratedInjector {
  void injectTrashFiltersFragment(TrashFiltersFragment trashFiltersFragment);
}
