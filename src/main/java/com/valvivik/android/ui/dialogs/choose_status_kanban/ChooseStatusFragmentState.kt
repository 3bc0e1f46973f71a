/*
 * Immutable status-picker state that starts with no items and saving disabled.
 */
package com.valvivik.android.ui.dialogs.choose_status_kanban

import com.valvivik.android.ui.adapter.StatusItem

data class ChooseStatusFragmentState(
    val statusFields: List<StatusItem> = emptyList(),
    val saveEnabled: Boolean = false,
)
