/*
 * Holds one immutable snapshot of what the subitems preview screen shows. It covers the item,
 * group, view, board and space names, permission flags, loading and refresh flags, bottom sheet
 * and floating button state, error details, and board lifecycle flags such as archived, trashed or
 * deleted. Every property has a default, so the no-argument constructor gives a starting state.
 * Updates come from the data class copy, which keeps every field not named.
 */
package com.valvivik.android.ui.board.subitems_preview

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.BoardDisplay
import com.valvivik.android.data.model.board.ItemGroup
import com.valvivik.android.data.model.board.board_view.BoardView
import com.valvivik.android.utils.UIText

/**
 * The defaults differ by field. noErrors and hasSpaceAccess start true, while the other plain
 * Booleans start false. The nullable permission Booleans start null, so readers must handle null
 * apart from false. boardArchived is nullable but starts false. archivedItemCount stays null until
 * set, which is distinct from zero.
 */
data class SubitemsPreviewFragmentState(
    val itemName: String? = null,
    val groupName: String? = null,
    val viewName: String? = null,
    val boardName: String? = null,
    val spaceName: String? = null,
    val isLoading: Boolean = false,
    val entityName: String? = null,
    val childEntityName: String? = null,
    val canEditBoard: Boolean? = null,
    val canManageBoard: Boolean? = null,
    val isOwner: Boolean? = null,
    val noErrors: Boolean = true,
    val fabExpanded: Boolean = false,
    val showBottomSheet: Boolean = false,
    val bottomSheetTag: String? = null,
    val errorType: ErrorType? = null,
    val message: UIText? = null,
    val workspaceSlug: String? = null,
    val setDefaultBoardView: Boolean = false,
    val defaultBoardView: BoardView? = null,
    val userDeletedBoardView: Boolean = false,
    val filtersActive: Boolean = false,
    val fullscreenError: ErrorType? = null,
    val hasFeatureConflicts: Boolean = false,
    val boardDeleted: Boolean = false,
    val boardArchived: Boolean? = false,
    val archived: Boolean = false,
    val boardTrashed: Boolean = false,
    val deleted: Boolean = false,
    val deletedAt: String? = null,
    val userLostBoardAccess: Boolean = false,
    val isRefreshing: Boolean = false,
    val canCreateNewItemAttribute: Boolean? = null,
    val isViewer: Boolean? = null,
    val loading: Boolean = false,
    val itemGroupName: String? = null,
    val itemBoardName: String? = null,
    val itemBoardViewName: String? = null,
    val itemSpaceName: String? = null,
    val isBoardFromMyOtherBoards: Boolean = false,
    val loadedPermissions: Boolean = false,
    val isPrivateWithoutAccess: Boolean = false,
    val isAccessLost: Boolean = false,
    val isBoardClosed: Boolean = false,
    val hasSpaceAccess: Boolean = true,
    val showPageLoader: Boolean = false,
    val isItemArchiveLoading: Boolean = false,
    val isError: Boolean = false,
    val isGroupLoading: Boolean = false,
    val group: ItemGroup? = null,
    val order: String? = null,
    val boardDisplay: BoardDisplay? = null,
    val archivedItemCount: Int? = null,
)
