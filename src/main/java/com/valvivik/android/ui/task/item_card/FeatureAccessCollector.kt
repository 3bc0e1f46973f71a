/*
 * Listens for live-update events from the item card view model and refreshes the field types in an
 * "add new column" sheet that is already open. Only FeatureAccessUpdate has an effect; every other
 * event is ignored.
 */
package com.valvivik.android.ui.task.item_card

import com.valvivik.android.ui.bottom_sheet.ActionsBottomSheet
import com.valvivik.android.utils.getListOfFieldTypes
import kotlinx.coroutines.flow.FlowCollector

class FeatureAccessCollector(
    private val fragment: ItemCardFragment,
) : FlowCollector<ItemCardViewModel.LiveUpdateEvent> {
    override suspend fun emit(value: ItemCardViewModel.LiveUpdateEvent) {
        when (value) {
            ItemCardViewModel.LiveUpdateEvent.FeatureAccessUpdate -> {
                // Refresh the field types offered by an open "add new column" sheet
                val bottomSheet =
                    fragment.childFragmentManager.findFragmentByTag("ADD_NEW_COLUMN_BOTTOM_SHEET_TAG")
                // The sheet is found by tag and refreshed only while it is attached, so an event
                // that arrives when no sheet is shown does nothing.
                if (bottomSheet != null &&
                    bottomSheet.isAdded
                ) {
                    (bottomSheet as ActionsBottomSheet)
                        .updateTheListOfActions(getListOfFieldTypes())
                }
            }

            else -> {}
        }
    }
}
