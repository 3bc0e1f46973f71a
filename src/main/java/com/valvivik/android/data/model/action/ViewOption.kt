package com.valvivik.android.data.model.action

/**
 * enabled defaults to true, so callers pass it only to disable an option.
 */
data class ViewOption(
    val icon: Int,
    val label: Int,
    val action: BottomSheetAction,
    val enabled: Boolean = true
)
