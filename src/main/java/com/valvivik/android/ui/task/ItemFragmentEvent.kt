/*
 * Single event type carrying the index of the tab the user selected.
 */
package com.valvivik.android.ui.task

sealed class ItemFragmentEvent {
    data class TabSelected(
        val tabIndex: Int
    ) : ItemFragmentEvent()
}
