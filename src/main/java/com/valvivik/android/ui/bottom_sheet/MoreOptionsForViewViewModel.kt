/*
 * Builds the entries of a board view's "more options" menu as ViewOption items, deciding from the
 * selected view, the caller's board rights and role, and the archive state which entries appear
 * and which are enabled. getViewOptions yields the full menu and getViewOptionsForViewer a reduced
 * one; both rely on listOfNotNull, so entries that do not apply to the view type are left out
 * rather than shown disabled. The two private helpers hold the shared permission rules, so
 * changing one alters several entries at once. No state is kept between calls; the private-view
 * feature flag is read fresh on each call.
 */
package com.valvivik.android.ui.bottom_sheet

import com.valvivik.android.R
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.model.action.MoreOptionsForView
import com.valvivik.android.data.model.action.MoreOptionsForViewAction
import com.valvivik.android.data.model.action.ViewOption
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.option.BoardViewOption
import com.valvivik.android.shared.BaseViewModel

class MoreOptionsForViewViewModel : BaseViewModel() {

    /**
     * The order of the returned list follows the order of the arguments below, so moving an entry
     * moves it in the menu. Most entries are disabled when isArchivedOrDeleted is true; the
     * collapse and expand entries pass no enabled value. Duplicate uses canManageView alone, while
     * delete also requires a selected view that is not the default, so the default view can never
     * be deleted.
     */
    fun getViewOptions(
        selectedBoardViewOption: BoardViewOption?,
        canManageBoard: Boolean?,
        userType: String?,
        isBoardOwner: Boolean,
        isArchivedOrDeleted: Boolean,
        hasStatusAttribute: Boolean,
        canCreateNewItemAttribute: Boolean,
    ): List<ViewOption> {
        // Read once, so the add-view rule and the privacy entry agree within one call.
        val isPrivateViewAvailable = FeaturesAccessHolder.isPrivateViewAvailable()

        // Add view: a null canManageBoard counts as false. Without board rights the entry is still
        // enabled when private views are on and userType is ADMIN, MEMBER or OWNER. Example:
        // canManageBoard = null, feature on, userType "MEMBER", not archived gives enabled; the
        // same with userType null gives disabled.
        return listOfNotNull(
            // Add view option
            ViewOption(
                icon = R.drawable.ic_add,
                label = R.string.add_view,
                action = MoreOptionsForViewAction(MoreOptionsForView.ADD_VIEW),
                enabled = (
                    (
                        canManageBoard == true ||
                            (
                                isPrivateViewAvailable &&
                                    listOf("ADMIN", "MEMBER", "OWNER").contains(userType)
                                )
                        ) &&
                        !isArchivedOrDeleted
                    ),
            ),
            // Rename view option
            ViewOption(
                icon = R.drawable.ic_rename,
                label = R.string.rename_view,
                action = MoreOptionsForViewAction(MoreOptionsForView.RENAME_VIEW),
                enabled = canManageView(
                    canManageBoard = canManageBoard,
                    selectedBoardViewOption = selectedBoardViewOption,
                    userType = userType,
                ) && !isArchivedOrDeleted,
            ),
            // Choose Kanban Field option
            if (selectedBoardViewOption?.type == "KANBAN") {
                // When the Kanban view has a status attribute, the entry picks among fields under
                // the usual view rights; otherwise it offers to add one.
                if (hasStatusAttribute) {
                    ViewOption(
                        icon = R.drawable.ic_rows,
                        label = R.string.kanban_choose_kanban_field,
                        action = MoreOptionsForViewAction(MoreOptionsForView.CHOOSE_STATUS_FIELD),
                        enabled = canManageView(
                            canManageBoard = canManageBoard,
                            selectedBoardViewOption = selectedBoardViewOption,
                            userType = userType,
                        ) && !isArchivedOrDeleted,
                    )
                } else {
                    // Adding a field needs canManageBoard to be true plus
                    // canCreateNewItemAttribute; unlike canManageView, a role on a private view is
                    // not enough here.
                    ViewOption(
                        icon = R.drawable.ic_rows,
                        label = R.string.kanban_view_add_status_field,
                        action = MoreOptionsForViewAction(MoreOptionsForView.ADD_STATUS_FIELD),
                        enabled = (canManageBoard == true && !isArchivedOrDeleted && canCreateNewItemAttribute),
                    )
                }
            } else {
                // Non-Kanban views get no field entry at all; listOfNotNull drops this null.
                null
            },
            // Field Visibility option
            if (selectedBoardViewOption?.type == "KANBAN" ||
                selectedBoardViewOption?.type == "TABLE"
            ) {
                // Field visibility exists only for Kanban and table views.
                ViewOption(
                    icon = R.drawable.ic_column_visibility,
                    label = R.string.field_visibility,
                    action = MoreOptionsForViewAction(MoreOptionsForView.FIELD_VISIBILITY),
                    enabled = canManageView(
                        canManageBoard = canManageBoard,
                        selectedBoardViewOption = selectedBoardViewOption,
                        userType = userType,
                    ) && !isArchivedOrDeleted,
                )
            } else {
                null
            },
            // Collapse All Groups option
            if (selectedBoardViewOption?.type == "TABLE") {
                // Group collapse and expand apply to table views only and carry no permission
                // check here.
                ViewOption(
                    icon = R.drawable.ic_collapse_all,
                    label = R.string.collapse_all_groups,
                    action = MoreOptionsForViewAction(MoreOptionsForView.COLLAPSE_ALL_GROUPS),
                )
            } else {
                null
            },
            // Expand All Groups option
            if (selectedBoardViewOption?.type == "TABLE") {
                ViewOption(
                    icon = R.drawable.ic_expand_all,
                    label = R.string.expand_all_groups,
                    action = MoreOptionsForViewAction(MoreOptionsForView.EXPAND_ALL_GROUPS),
                )
            } else {
                null
            },
            // Duplicate View option
            ViewOption(
                icon = R.drawable.ic_duplicate,
                label = R.string.duplicate_view,
                action = MoreOptionsForViewAction(MoreOptionsForView.DUPLICATE_VIEW),
                enabled = canManageView(
                    canManageBoard = canManageBoard,
                    selectedBoardViewOption = selectedBoardViewOption,
                    userType = userType,
                ) && !isArchivedOrDeleted,
            ),
            // Set as default option
            if (selectedBoardViewOption?.type ==
                "KANBAN" ||
                selectedBoardViewOption?.type ==
                "TABLE"
            ) {
                // selectedBoardViewOption is non-null here, since a null view has a null type and
                // fails the check above; the entry is omitted once the view is already the
                // default.
                selectedBoardViewOption?.let { viewOption ->
                    if (!viewOption.isDefault) {
                        // Only the board owner may make a view the default, and only a public one;
                        // for a private view the entry is shown but disabled.
                        ViewOption(
                            icon = R.drawable.ic_set_default_view,
                            label = R.string.menu_set_as_default_board_view,
                            action = MoreOptionsForViewAction(MoreOptionsForView.SET_AS_DEFAULT),
                            enabled = isBoardOwner && viewOption.visibility == BoardViewVisibility.PUBLIC &&
                                !isArchivedOrDeleted,
                        )
                    } else {
                        null
                    }
                }
            } else {
                null
            },
            // Add to favorite option
            ViewOption(
                icon = if ((
                        selectedBoardViewOption != null && !selectedBoardViewOption.isFavourite ||
                            selectedBoardViewOption != null && selectedBoardViewOption.isDefault
                        )
                ) {
                    // Filled icon and favorite label when the view is not a favourite or is the
                    // default. For example, isFavourite = true and isDefault = false give the
                    // outline icon and the unfavorite label. A null view also falls to the else
                    // branches and is disabled.
                    R.drawable.ic_favorite_fill
                } else {
                    R.drawable.ic_favorites
                },
                label = if ((
                        selectedBoardViewOption != null && !selectedBoardViewOption.isFavourite ||
                            selectedBoardViewOption != null && selectedBoardViewOption.isDefault
                        )
                ) {
                    R.string.menu_favorite_board_view
                } else {
                    R.string.menu_unfavorite_board_view
                },
                action = MoreOptionsForViewAction(MoreOptionsForView.ADD_TO_FAVORITES),
                enabled = selectedBoardViewOption != null && !selectedBoardViewOption.isDefault && !isArchivedOrDeleted,
            ),
            // Set as private / public option
            if (isPrivateViewAvailable) {
                // True means the entry offers making the view private, because the view is public
                // now or is the default. A private, non-default view gets the set-as-public icon
                // and label instead; either way the action is SET_AS_PRIVATE.
                val isPrivateView = (
                    selectedBoardViewOption?.visibility == BoardViewVisibility.PUBLIC ||
                        selectedBoardViewOption != null && selectedBoardViewOption.isDefault
                    )

                // Enabled only for a non-default view and through canChangePrivacy, which needs
                // both board rights and a listed role.
                ViewOption(
                    icon = if (isPrivateView) {
                        R.drawable.ic_set_as_private
                    } else {
                        R.drawable.ic_set_as_public
                    },
                    label = if (isPrivateView) {
                        R.string.set_view_as_private
                    } else {
                        R.string.set_view_as_public
                    },
                    action = MoreOptionsForViewAction(MoreOptionsForView.SET_AS_PRIVATE),
                    enabled = selectedBoardViewOption != null && !selectedBoardViewOption.isDefault &&
                        canChangePrivacy(
                            canManageBoard = canManageBoard,
                            userType = userType,
                        ) && !isArchivedOrDeleted,
                )
            } else {
                null
            },
            // Delete option
            ViewOption(
                icon = R.drawable.ic_popup_delete,
                label = R.string.delete_view,
                action = MoreOptionsForViewAction(MoreOptionsForView.DELETE_VIEW),
                enabled = (
                    selectedBoardViewOption != null &&
                        !selectedBoardViewOption.isDefault &&
                        canManageView(
                            canManageBoard = canManageBoard,
                            selectedBoardViewOption = selectedBoardViewOption,
                            userType = userType,
                        ) &&
                        !isArchivedOrDeleted
                    ),
            ),
        )
    }

    /**
     * Reduced menu for viewers: table grouping controls and the favourite toggle only, with no
     * archive check and no role rules. The favourite entry follows the same icon, label and
     * default-view rules as in getViewOptions.
     */
    fun getViewOptionsForViewer(
        selectedBoardViewOption: BoardViewOption?,
    ): List<ViewOption> {
        return listOfNotNull(
            // Collapse Group option
            if (selectedBoardViewOption?.type == "TABLE") {
                // Uses group icons that differ from the full menu, but the same labels and
                // actions.
                ViewOption(
                    icon = R.drawable.ic_collapse_group,
                    label = R.string.collapse_all_groups,
                    action = MoreOptionsForViewAction(MoreOptionsForView.COLLAPSE_ALL_GROUPS),
                )
            } else {
                null
            },
            // Expand Group option
            if (selectedBoardViewOption?.type == "TABLE") {
                ViewOption(
                    icon = R.drawable.ic_expand_group,
                    label = R.string.expand_all_groups,
                    action = MoreOptionsForViewAction(MoreOptionsForView.EXPAND_ALL_GROUPS),
                )
            } else {
                null
            },
            // Add to favorite option
            ViewOption(
                icon = if ((
                        selectedBoardViewOption != null && !selectedBoardViewOption.isFavourite ||
                            selectedBoardViewOption != null && selectedBoardViewOption.isDefault
                        )
                ) {
                    R.drawable.ic_favorite_fill
                } else {
                    R.drawable.ic_favorites
                },
                label = if ((
                        selectedBoardViewOption != null && !selectedBoardViewOption.isFavourite ||
                            selectedBoardViewOption != null && selectedBoardViewOption.isDefault
                        )
                ) {
                    R.string.menu_favorite_board_view
                } else {
                    R.string.menu_unfavorite_board_view
                },
                action = MoreOptionsForViewAction(MoreOptionsForView.ADD_TO_FAVORITES),
                enabled = selectedBoardViewOption != null && !selectedBoardViewOption.isDefault,
            ),
        )
    }

    /**
     * Board managers can manage any view; other ADMIN, MEMBER or OWNER users can manage only
     * private ones. Example: canManageBoard = null, visibility PRIVATE and userType "MEMBER" give
     * true; the same with PUBLIC gives false, and a null userType always fails the role check.
     */
    private fun canManageView(
        canManageBoard: Boolean?,
        selectedBoardViewOption: BoardViewOption?,
        userType: String?,
    ) = canManageBoard == true ||
        (
            selectedBoardViewOption?.visibility == BoardViewVisibility.PRIVATE &&
                listOf("ADMIN", "MEMBER", "OWNER").contains(
                    userType,
                )
            )

    /**
     * Both conditions must hold: a role alone, even on a private view, does not allow changing
     * visibility, and neither do board rights without a listed role.
     */
    private fun canChangePrivacy(
        canManageBoard: Boolean?,
        userType: String?,
    ) = canManageBoard == true && listOf("ADMIN", "MEMBER", "OWNER").contains(
        userType,
    )
}
