/*
 * Decides whether two UI events count as the same. A new SpaceChanged never equals the old event,
 * so it is always treated as distinct. Every other event is compared with equals.
 */
package com.valvivik.android.ui.board.subitems_preview

internal val subitemsPreviewUiEventEquality: (
    SubitemsPreviewViewModel.UIEvent,
    SubitemsPreviewViewModel.UIEvent,
) -> Boolean = { oldEvent, newEvent ->
    when (newEvent) {
        is SubitemsPreviewViewModel.UIEvent.SpaceChanged -> {
            false
        }
        else -> {
            oldEvent == newEvent
        }
    }
}
