/*
 * Renders each BoardFragmentState emission onto the BoardFragment's views while the owner is at
 * least STARTED. Every emission sets loading, the FAB menu, bottom sheet, permission banners,
 * toolbar title and filter and sort icons, and toggles the back callback. One-off signals (error
 * type, default-view switch, message) are acted on and then cleared or reported back through the
 * fragment's viewModel, so later emissions do not repeat them. When the board is deleted, archived
 * or trashed, or access is lost, the board id goes to the parent fragment as a result and
 * navigation returns to home.
 */
package com.valvivik.android.ui.board

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.valvivik.android.R
import com.valvivik.android.utils.UIText
import com.valvivik.android.utils.clearFocusAndHideKeyboard
import com.valvivik.android.utils.makeSnackbar
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import kotlinx.coroutines.flow.Flow

internal suspend fun LifecycleOwner.collectLA(flow: Flow<BoardFragmentState>, fragment: BoardFragment) {
    // Collection is cancelled when the owner stops and a fresh collect starts each time it is
    // started again.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        flow.collect { state ->
            fragment.binding.progressBar.root.isVisible = state.isLoading
            fragment.binding.restoreButton.isEnabled = !state.isLoading

            fragment.binding.addNewItemLabel.text =
                String.format(fragment.getString(R.string.action_add_new_item), fragment.getEntityName())

            if (state.fabExpanded) fragment.showFabActions() else fragment.hideFabActions()
            // Back is intercepted only while the menu is expanded; otherwise it falls through to
            // other dispatcher handlers and navigates normally.
            fragment.backPressedCallback.isEnabled = state.fabExpanded

            if (state.showBottomSheet) {
                // Focus and keyboard are cleared and the FAB actions hidden before the sheet
                // opens, without changing fabExpanded in the state.
                fragment.binding.root.clearFocusAndHideKeyboard()
                fragment.hideFabActions()

                fragment.showBottomSheet(state.bottomSheetTag)
            }
            // Nullable role flags: isViewer null still allows the button, but isOwner must be
            // exactly true.
            fragment.binding.restoreButton.isVisible =
                state.noErrors && state.isViewer != true && state.isOwner == true && !state.userLostBoardAccess

            if (state.noErrors) {
                fragment.binding.toolbar.title = removeConsecutiveWhitespaces(state.boardName)

                if (state.hasFeatureConflicts) {
                    fragment.binding.permissionMessage.text =
                        fragment.getString(R.string.feature_conflict_board_error_message)
                    // With feature conflicts the message shows regardless of edit rights, but
                    // never alongside a visible info banner.
                    fragment.binding.editPermissionMessage.isVisible =
                        fragment.binding.infoBanner.isVisible != true
                } else {
                    fragment.binding.permissionMessage.text =
                        fragment.getString(R.string.you_do_not_have_permission_to_edit_this_board)
                    fragment.binding.editPermissionMessage.isVisible =
                        state.canEditBoard == false &&
                            !state.userLostBoardAccess &&
                            fragment.binding.infoBanner.isVisible != true
                }

                // The FAB stays hidden while fabBackground is visible, so it depends on the view
                // state left by show or hideFabActions above.
                fragment.binding.fab.isVisible = (state.canEditBoard == true) &&
                    !state.hasFeatureConflicts &&
                    state.fullscreenError == null &&
                    !fragment.binding.fabBackground.isVisible &&
                    !state.kanbanFabSpecialCase

                // Missing management rights only dims these controls to 0.3 alpha; they are not
                // disabled here.
                if (state.canManageBoard == true) {
                    fragment.binding.addNewGroup.alpha = 1f
                } else {
                    fragment.binding.addNewGroup.alpha = 0.3f
                }
                // Adding a field needs both rights; a null for either counts as missing.
                if (state.canManageBoard == true && state.canCreateNewItemAttribute == true) {
                    fragment.binding.addNewField.alpha = 1f
                    fragment.binding.addNewFieldButton.alpha = 1f
                } else {
                    fragment.binding.addNewField.alpha = 0.3f
                    fragment.binding.addNewFieldButton.alpha = 0.3f
                }
            } else {
                // The fullscreen error is not cleared here, so it is handled again on each
                // emission while it remains set.
                state.fullscreenError?.let {
                    fragment.handleError(it, true)
                }
                state.errorType?.let {
                    fragment.handleError(it)
                    // Resetting after handling keeps the same error from being handled again on
                    // the next emission.
                    fragment.viewModel.resetErrorState()
                }
            }

            if (state.setDefaultBoardView) {
                state.defaultBoardView?.let {
                    // The view id comes from the non-null defaultBoardView captured as it.
                    fragment.changeBoardView(state.defaultBoardView, it.id)
                }
                if (state.userDeletedBoardView) {
                    fragment.viewModel.setMessage(
                        UIText.StringResource(R.string.board_view_deleted),
                    )
                } else {
                    fragment.viewModel.setMessage(
                        UIText.StringResource(R.string.the_board_view_no_longer_exists),
                    )
                }

                // The view model is told after the switch and message are queued, and open view
                // dialogs are then closed.
                fragment.viewModel.updateSetDefaultBoardView()
                fragment.dismissViewDialogs()
            }

            state.message?.let {
                val snackbar = fragment.binding.root
                    .makeSnackbar(it.asString(fragment.requireContext()))
                if (fragment.binding.fab.isVisible) {
                    snackbar.setAnchorView(fragment.binding.fab).show()
                } else {
                    snackbar.show()
                }
                snackbar.show()
                // Clearing the message keeps the next emission from showing the same snackbar
                // again.
                fragment.viewModel.setMessage(null)
            }

            if (state.filtersActive) {
                fragment.binding.filter.setImageResource(
                    R.drawable.ic_filter_selected,
                )
            } else {
                fragment.binding.filter.setImageResource(
                    R.drawable.ic_filter,
                )
            }

            fragment.binding.moreOptionsForView.isEnabled = !state.hasFeatureConflicts

            if (state.sortActive) {
                fragment.binding.sort.setImageResource(
                    R.drawable.ic_sort_selected,
                )
            } else {
                fragment.binding.sort.setImageResource(
                    R.drawable.ic_sort,
                )
            }

            // Any one of these four flags ends the board screen.
            if (state.boardDeleted || state.userLostBoardAccess || state.boardArchived || state.boardTrashed) {
                fragment.parentFragment?.let {
                    val bundle = Bundle()
                    // Only one key is written, in priority deleted, lost access, archived,
                    // trashed; for example deleted and archived both true yields just
                    // deletedBoardId.
                    when {
                        state.boardDeleted -> bundle.putLong(
                            "deletedBoardId",
                            fragment.viewModel.boardId,
                        )
                        state.userLostBoardAccess -> bundle.putLong(
                            "lostBoardAccessId",
                            fragment.viewModel.boardId,
                        )
                        state.boardArchived -> bundle.putLong(
                            "archivedBoardId",
                            fragment.viewModel.boardId,
                        )
                        else -> bundle.putLong(
                            "trashedBoardId",
                            fragment.viewModel.boardId,
                        )
                    }
                    it.setFragmentResult("BOARD_DELETED_REQUEST_KEY", bundle)
                }
                fragment.childFragmentManager.popBackStackImmediate()
                // Pops back to homeFragment and keeps it, since inclusive is false.
                fragment.findNavController().popBackStack(R.id.homeFragment, false)
            }
            fragment.updateBoardOptionsIfDisplayed()
        }
    }
}
