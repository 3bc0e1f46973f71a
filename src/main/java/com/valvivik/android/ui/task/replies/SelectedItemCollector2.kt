/*
 * Highlights the item when the selected id emitted equals model.itemId. A null or different id
 * turns isItemHighlighted off.
 */
package com.valvivik.android.ui.task.replies

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SelectedItemCollector2<T>(
    private val model: CommentRepliesViewModel,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        model._stateFlow.update { current ->
            current.copy(isItemHighlighted = value != null && value == model.itemId)
        }
    }
}
