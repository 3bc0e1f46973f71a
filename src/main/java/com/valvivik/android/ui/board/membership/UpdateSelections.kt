/*
 * Shows the given message as a snackbar event when authorization fails and a message exists, and
 * otherwise does nothing.
 */
package com.valvivik.android.ui.board.membership

import com.valvivik.android.utils.UIText

internal suspend fun updateSelectionsAction(
    checkAuthorization: Boolean,
    message: UIText?,
    model: BoardMembersFragmentViewModel
) {
    if (!checkAuthorization && message != null) {
        model._eventFlow.send(
            BoardMembersFragmentViewModel.UIEvent.ShowSnackbar(
                message
            )
        )
    }
}
