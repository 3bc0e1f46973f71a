/*
 * Decides whether item options are enabled for a board, and gives the reason to show the user when
 * they are not. It uses the same inputs and the same priority as GroupOptionsValidator, and
 * returns an enabled flag paired with an optional text resource.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.R
import com.valvivik.android.utils.UIText

object ItemOptionsValidator {
    data class ItemOptionsState(
        val enabled: Boolean,
        val reason: UIText?,
    )

    fun evaluateOptions(
        boardAuthorizer: BoardAuthorizer,
        boardArchived: Boolean,
        boardDeleted: Boolean,
        hasFeatureConflicts: Boolean,
    ): ItemOptionsState {
        val enabled: Boolean
        val reason: UIText?
        when {
            boardAuthorizer.isViewer -> {
                enabled = false
                reason = UIText.StringResource(R.string.disabled_for_viewer_message)
            }
            boardArchived -> {
                enabled = false
                reason = UIText.StringResource(R.string.board_view_archived_read_only_snack)
            }
            boardDeleted -> {
                enabled = false
                reason = UIText.StringResource(R.string.board_view_deleted_read_only_snack)
            }
            hasFeatureConflicts -> {
                enabled = false
                reason = UIText.StringResource(R.string.board_feature_conflicts_error)
            }
            // This last gate checks write rights, where the group check asks for manage rights. A
            // user who can write but cannot manage therefore gets item options but not group
            // options.
            !boardAuthorizer.canWrite() -> {
                enabled = false
                reason = UIText.StringResource(R.string.action_only_for_board_owners_message)
            }
            else -> {
                enabled = true
                reason = null
            }
        }
        return ItemOptionsState(
            enabled = enabled,
            reason = reason,
        )
    }
}
