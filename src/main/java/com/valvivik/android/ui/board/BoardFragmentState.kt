/*
 * Holds the board screen's whole UI state in one immutable data class, grouping load progress,
 * names, permission flags, FAB and bottom sheet visibility, the default board view, filter and
 * sort flags, board status flags and error fields. The noErrors property is derived from the two
 * error fields each time it is read.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.utils.UIText

/**
 * Defaults describe a screen that is still loading. isLoading is true, boardName is empty, and the
 * nullable permission flags are null, which marks a value not yet set, unlike false. Every other
 * non-null Boolean starts false. noErrors is true only when both errorType and fullscreenError are
 * null, so setting either one makes it false.
 */
data class BoardFragmentState constructor(
    val isLoading: Boolean = true,
    val boardName: String = "",
    val entityName: String? = null,
    val childEntityName: String? = null,

    val canEditBoard: Boolean? = null,
    val canManageBoard: Boolean? = null,
    val isOwner: Boolean? = null,
    val isViewer: Boolean? = null,

    val fabExpanded: Boolean = false,
    val showBottomSheet: Boolean = false,
    val bottomSheetTag: String? = null,
    val errorType: ErrorType? = null,

//    BOARD FRAGMENT POP MESSAGE
    val message: UIText? = null,

    //    WORKSPACE SLUG
    val workspaceSlug: String? =null,

    val setDefaultBoardView: Boolean = false,
    val defaultBoardView: BoardView? = null,
    val userDeletedBoardView: Boolean = false,
    val filtersActive: Boolean =false,
    val applyFiltersToSubitems: Boolean =false,
    val columnsHidden: Boolean =false,
    val sortActive: Boolean =false,
    val fullscreenError: ErrorType? = null,

//    board has feature conflicts
    val hasFeatureConflicts: Boolean = false,

//    board status
    val boardDeleted: Boolean = false,
    val boardArchived: Boolean = false,
    val archived: Boolean = false,
    val boardTrashed: Boolean = false,
    val deleted: Boolean = false,
    val userLostBoardAccess: Boolean = false,
    val isRefreshing: Boolean = false,
    val lastGroup: Boolean = false,
    val canCreateNewItemAttribute: Boolean? = null,

//    special case for the kanban fab
    val kanbanFabSpecialCase: Boolean = false
) {
    // errors set by any handler show through CollectLA until resetErrorState clears them
    val noErrors: Boolean get() = errorType == null && fullscreenError == null
}
