/*
 * Decides whether group options are enabled for a board, and gives the reason to show the user
 * when they are not. Callers pass the user's role through BoardAuthorizer along with the board's
 * state flags, and they get back an enabled flag paired with an optional text resource.
 */
package com.valvivik.android.ui.board

import com.valvivik.android.R
import com.valvivik.android.utils.UIText

object GroupOptionsValidator {
    data class GroupOptionsState(
        val enabled: Boolean,
        val reason: UIText?,
    )

    fun evaluateOptions(
        boardAuthorizer: BoardAuthorizer,
        boardArchived: Boolean,
        boardDeleted: Boolean,
        hasFeatureConflicts: Boolean,
    ): GroupOptionsState {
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
            // Group options require manage rights, while ItemOptionsValidator checks only write
            // rights.
            !boardAuthorizer.canManage() -> {
                enabled = false
                reason = UIText.StringResource(R.string.action_only_for_board_owners_message)
            }
            else -> {
                enabled = true
                reason = null
            }
        }
        return GroupOptionsState(
            enabled = enabled,
            reason = reason,
        )
    }
}
