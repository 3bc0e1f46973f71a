/*
 * Drives the add-field button from the item and fragment state together: hidden on conflict,
 * otherwise shown at full or dimmed opacity.
 */
package com.valvivik.android.ui.task.item_card

import android.view.View
import com.valvivik.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal fun bindAddFieldButton(fragment: ItemCardFragment, scope: CoroutineScope) {
    // Runs after both flows have emitted once, then on each emission from either, for as long as
    // scope lives.
    combine(fragment.itemViewModel.stateFlow, fragment.viewModel.stateFlow) { itemState, fragmentState ->
        if (itemState.loading || fragmentState.loading) return@combine
        // Only an explicit true for isViewer counts, so null does not hide the button.
        val hasConflict = itemState.isViewer == true || itemState.hasFeatureConflicts
        fragment.binding.fabAddField.visibility = if (hasConflict) View.GONE else View.VISIBLE
        if (!hasConflict) fragment.binding.itemsRV.addDescription(fragment.getString(R.string.no_fields_description))
        // The add button is dimmed when new fields can't be added
        if (itemState.canManage == true && fragmentState.canAddNewFields == true &&
            !itemState.archived && !itemState.deleted && itemState.boardArchived != true && !itemState.boardDeleted
        )
            // A null canManage or canAddNewFields fails the check, giving alpha 0.3.
            fragment.binding.fabAddField.alpha = 1f
        else
            fragment.binding.fabAddField.alpha = 0.3f
    }.launchIn(scope)
}
