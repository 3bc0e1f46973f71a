/*
 * Turns one-off events from the subitems preview view model into actions on the fragment:
 * messages, fragment results and navigation. Collection runs inside the owner's lifecycle, so
 * events are handled only while the owner is at least STARTED. Archive, delete and move outcomes
 * are posted as fragment results under one shared request key, each with its own boolean flag. The
 * result is posted before navigating up, so the previous screen can tell which outcome happened.
 */
package com.valvivik.android.ui.board.subitems_preview

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController

internal suspend fun collectEvents(
  owner: LifecycleOwner,
  flow: kotlinx.coroutines.flow.Flow<SubitemsPreviewViewModel.UIEvent>,
  fragment: SubitemsPreviewFragment,
) {
  // repeatOnLifecycle cancels collection when the owner drops below STARTED and restarts it on
  // return, so events sent while stopped depend on the flow's own buffering.
  owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
    flow.collect { event ->
      when (event) {
        // No action is taken for this event here.
        SubitemsPreviewViewModel.UIEvent.FeatureAccessUpdate -> {}
        is SubitemsPreviewViewModel.UIEvent.ShowSnackbarMessage ->
          fragment.showMessage(event.message.asString(fragment.requireContext()))
        is SubitemsPreviewViewModel.UIEvent.GroupDeletedOrArchived -> {
          fragment.showMessage(fragment.getString(com.valvivik.android.R.string.group_archived_or_deleted))
          fragment.findNavController().navigateUp()
        }
        is SubitemsPreviewViewModel.UIEvent.ParentItemMoved -> {
          // The result is set before navigateUp so the destination listening for this key has it
          // waiting when it becomes active again.
          fragment.setFragmentResult(
            "SUBITEMS_PREVIEW_REQUEST_KEY",
            bundleOf("ITEM_RESULT_ITEM_IS_MOVED" to true),
          )
          fragment.findNavController().navigateUp()
        }

        is SubitemsPreviewViewModel.UIEvent.BoardViewDeleted -> {
          fragment.findNavController().navigateUp()
        }

        is SubitemsPreviewViewModel.UIEvent.UserArchivedItem -> {
          fragment.setFragmentResult(
            "SUBITEMS_PREVIEW_REQUEST_KEY",
            bundleOf("ITEM_RESULT_ITEM_IS_ARCHIVED" to true),
          )
          fragment.findNavController().navigateUp()
        }

        is SubitemsPreviewViewModel.UIEvent.UserDeletedItem -> {
          fragment.setFragmentResult(
            "SUBITEMS_PREVIEW_REQUEST_KEY",
            bundleOf("ITEM_RESULT_ITEM_IS_DELETED" to true),
          )
          fragment.findNavController().navigateUp()
        }

        is SubitemsPreviewViewModel.UIEvent.ConvertedToSubitem -> {
          fragment.goToParentItem(event.parentId)
        }
        is SubitemsPreviewViewModel.UIEvent.BoardAccessLost -> {
          // Tell the parent which board became inaccessible, then return home
          fragment.parentFragment?.setFragmentResult(
            "BOARD_DELETED_REQUEST_KEY",
            bundleOf("lostBoardAccessId" to fragment.args.boardId),
          )
          // With inclusive false, every destination above homeFragment is popped and homeFragment
          // stays on the stack.
          fragment.findNavController().popBackStack(com.valvivik.android.R.id.homeFragment, false)
        }

        is SubitemsPreviewViewModel.UIEvent.SpaceChanged -> {
          // The new space id is written into the previous entry's arguments without navigating,
          // and nothing happens if there is no previous entry or it has no arguments.
          fragment.findNavController().previousBackStackEntry?.arguments?.putLong(
            "spaceId",
            event.spaceId,
          )
        }
      }
    }
  }
}
