/*
 * Reacts to live update events from the board view model by refreshing whichever access-dependent
 * UI is currently shown. It handles only FeatureAccessUpdate. It checks the add-view dialog first,
 * then the add-column bottom sheet, and finally the board options, so each event refreshes at most
 * one of them.
 */
package com.valvivik.android.ui.board

import androidx.fragment.app.Fragment

import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.ui.dialogs.add_board_view.AddBoardViewDialog
import com.valvivik.android.utils.getListOfFieldTypes

import kotlinx.coroutines.flow.FlowCollector

internal class BoardFragmentLiveUpdateCollector(private val boardFragment: BoardFragment) :
    FlowCollector<BoardViewModel.LiveUpdateEvent> {
    override suspend fun emit(value: BoardViewModel.LiveUpdateEvent) {
        if (value == BoardViewModel.LiveUpdateEvent.FeatureAccessUpdate) {
            val dialogAddView: Fragment? =
                boardFragment.childFragmentManager
                    .findFragmentByTag("ADD_VIEW_DIALOG_TAG")
            // The comparison with true treats a missing fragment and one not currently added as
            // absent.
            if (dialogAddView?.isAdded == true) {
                (dialogAddView as? AddBoardViewDialog)?.setPrivateViewBoxVisibility(
                    boardFragment.viewModel.privateViewsAccessType,
                )
            } else {
                val actionsBottomSheet: Fragment? =
                    boardFragment.childFragmentManager
                        .findFragmentByTag("ADD_NEW_COLUMN_BOTTOM_SHEET_TAG")
                // Reached only when the add-view dialog is absent.
                if (actionsBottomSheet?.isAdded == true) {
                    (actionsBottomSheet as? ActionsBottomSheet)
                        ?.updateTheListOfActions(getListOfFieldTypes())
                } else {
                    // Fallback when neither child fragment is added.
                    boardFragment.updateBoardOptionsIfDisplayed()
                }
            }
        }
    }
}
