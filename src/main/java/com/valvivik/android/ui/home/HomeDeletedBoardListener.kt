/*
 * Handles a fragment result that reports a board as deleted, lost to access, archived or trashed.
 * It drops the board from the view models and tells the user. Only the first nonzero id, checked
 * in that order, is acted on.
 */
package com.valvivik.android.ui.home

import android.os.Bundle
import com.valvivik.android.R
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.makeSnackbar

internal class HomeDeletedBoardListener(private val fragment: HomeFragment) :
    Function2<String, Bundle, Unit> {
    override fun invoke(requestKey: String, bundle: Bundle) {
        // getLong returns 0 for a missing key, so 0 means absent. For example, a bundle holding
        // only archivedBoardId=5 skips the first two branches and takes the archived one.
        val deletedBoardId = bundle.getLong("deletedBoardId")
        val lostBoardAccessId = bundle.getLong("lostBoardAccessId")
        val archivedBoardId = bundle.getLong("archivedBoardId")
        val trashedBoardId = bundle.getLong("trashedBoardId")

        if (deletedBoardId != 0L) {
            fragment.viewModel.excludeDeletedBoard(deletedBoardId)
            fragment.spacesViewModel.excludeDeletedBoard(deletedBoardId)
            fragment.parentFragment?.requireView()?.makeSnackbar(
                fragment.getString(R.string.board_deleted)
            )?.show()
        } else if (lostBoardAccessId != 0L) {
            // Lost access clears the board only from the spaces list. The home view model keeps
            // it.
            fragment.spacesViewModel.excludeDeletedBoard(lostBoardAccessId)
            fragment.parentFragment?.requireView()?.makeSnackbar(
                fragment.getString(R.string.error_board_access_forbidden_message)
            )?.show()
        } else if (archivedBoardId != 0L) {
            fragment.viewModel.excludeDeletedBoard(archivedBoardId)
            fragment.viewModel.setMessage(UIText.StringResource(R.string.board_archived_snack))
        } else if (trashedBoardId != 0L) {
            fragment.viewModel.excludeDeletedBoard(trashedBoardId)
            fragment.viewModel.setMessage(UIText.StringResource(R.string.board_trashed_snack))
        }
    }
}
