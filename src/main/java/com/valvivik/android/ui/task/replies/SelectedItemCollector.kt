/*
 * Sets isItemHighlighted when the emitted selected id equals model.itemId. Any other id, or null,
 * clears the highlight in the state.
 */
package com.valvivik.android.ui.task.replies

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SelectedItemCollector<T>(
    private val model: CommentRepliesViewModel,
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        model._stateFlow.update { current ->
            current.copy(isItemHighlighted = value != null && value == model.itemId)
        }
    }
}
