/*
 * Declares the method Dagger uses to inject the dependencies of a TrashBoardsFilterFragment.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter;

public interface TrashBoardsFilterFragment_GeneratedInjector {
    void injectTrashBoardsFilterFragment(TrashBoardsFilterFragment trashBoardsFilterFragment);
}
