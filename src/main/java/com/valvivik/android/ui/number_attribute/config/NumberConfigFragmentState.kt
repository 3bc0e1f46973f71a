/*
 * Holds the immutable UI state of the number configuration screen: loading and save-enabled flags,
 * the title, the loaded NumberConfiguration, the custom value and its edit mode, selection flags
 * for symbol, side and alignment choices, a savedChanges flag and an optional ErrorType. Since
 * every field has a default, NumberConfigFragmentState() is a state with nothing loaded and
 * nothing selected.
 */
package com.valvivik.android.ui.number_attribute.config

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.board.NumberConfiguration

data class NumberConfigFragmentState(
    val isLoading: Boolean = false,
    val isSaveEnabled: Boolean = false,
    val title: String = "",
    val numberConfiguration: NumberConfiguration? = null,
    val customValue: String? = null,
    val customEditMode: Boolean = false,
    val selectedNone: Boolean = false,
    val selectedDollar: Boolean = false,
    val selectedEuro: Boolean = false,
    val selectedPound: Boolean = false,
    val selectedPercent: Boolean = false,
    val selectedCustom: Boolean = false,
    val selectedRightSide: Boolean = false,
    val selectedLeftSide: Boolean = false,
    val selectedCenterAligned: Boolean = false,
    val selectedLeftAligned: Boolean = false,
    val selectedRightAligned: Boolean = false,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null
)
