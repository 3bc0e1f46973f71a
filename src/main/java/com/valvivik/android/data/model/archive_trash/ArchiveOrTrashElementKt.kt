/*
 * Decides whether the user may act on an archived or trashed element. It returns true with no
 * message, or false with text saying why. Checks are grouped by entity type: boards, then items
 * and subitems, then item groups. The first failing check wins, and a null entityType or any other
 * type passes.
 */
@file:JvmName("ArchiveOrTrashElementKt")

package com.valvivik.android.data.model.archive_trash

import com.valvivik.android.R
import com.valvivik.android.data.model.board.BoardEditPermissionMode
import com.valvivik.android.utils.UIText

fun checkHasPermission(
    elementWithUser: ArchiveOrTrashElementWithUser
): Pair<Boolean, UIText?> {

    // A board is refused to anyone who is a viewer or not the owner. An owner who is not a viewer
    // falls through to success.
    if (elementWithUser.element.entityType == EntityType.BOARD && (elementWithUser.isViewer || !elementWithUser.isOwner)) {
        // The conflict check comes before the role messages, so a viewer on a conflicted board
        // sees the conflict error.
        if (elementWithUser.sourceBoardInConflict) {
            return Pair(false, UIText.StringResource(R.string.board_feature_conflicts_error))
        }

        return if (elementWithUser.isViewer) {
            Pair(false, UIText.StringResource(R.string.disabled_for_viewer_message))
        } else {
            Pair(false, UIText.StringResource(R.string.action_only_for_board_owners_message))
        }
    }

    if (elementWithUser.element.entityType == EntityType.ITEM
        || elementWithUser.element.entityType == EntityType.SUBITEM
    ) {
        if (elementWithUser.sourceBoardInConflict) {
            return Pair(false, UIText.StringResource(R.string.board_feature_conflicts_error))
        }

        if (elementWithUser.isViewer) {
            return Pair(false, UIText.StringResource(R.string.disabled_for_viewer_message))
        }

        // The source board must exist before edit permissions are weighed, because otherwise there
        // is nowhere to restore into.
        if (!elementWithUser.sourceBoardExists) {
            return Pair(false, UIText.StringResource(R.string.item_cant_restore_snack))
        }

        // A non-owner passes for items under EVERYTHING or CONTENT. For example, a non-owner on a
        // CONTENT board may act on an item.
        if (!elementWithUser.isOwner
            && elementWithUser.editPermissionMode != BoardEditPermissionMode.EVERYTHING
            && elementWithUser.editPermissionMode != BoardEditPermissionMode.CONTENT
        ) {
            return Pair(false, UIText.StringResource(R.string.action_only_for_board_owners_message))
        }
    }

    if (elementWithUser.element.entityType == EntityType.ITEM_GROUP) {
        if (elementWithUser.sourceBoardInConflict) {
            return Pair(false, UIText.StringResource(R.string.board_feature_conflicts_error))
        }

        if (elementWithUser.isViewer) {
            return Pair(false, UIText.StringResource(R.string.disabled_for_viewer_message))
        }

        if (!elementWithUser.sourceBoardExists) {
            return Pair(false, UIText.StringResource(R.string.group_cant_restore_snack))
        }

        // This is stricter than the item rule: a non-owner passes only under EVERYTHING, so a
        // CONTENT board refuses groups.
        if (!elementWithUser.isOwner
            && elementWithUser.editPermissionMode != BoardEditPermissionMode.EVERYTHING
        ) {
            return Pair(false, UIText.StringResource(R.string.action_only_for_board_owners_message))
        }
    }

    // Reached when no check refused the element.
    return Pair(true, null)
}
