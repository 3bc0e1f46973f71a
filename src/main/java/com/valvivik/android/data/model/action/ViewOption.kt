package com.valvivik.android.data.model.action

/**
 * isEnabled defaults to true, so callers pass it only to disable an option.
 */
data class ViewOption(
    val iconRes: Int,
    val stringRes: Int,
    val action: BottomSheetAction,
    val isEnabled: Boolean = true
)
