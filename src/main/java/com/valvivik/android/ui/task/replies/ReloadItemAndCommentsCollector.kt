/*
 * Ignores every emission, so collecting with it just runs the upstream flow for its side effects.
 */
package com.valvivik.android.ui.task.replies

import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.Comment
import kotlinx.coroutines.flow.FlowCollector

internal object ReloadItemAndCommentsCollector: FlowCollector<Resource<List<Comment>>> {
    override suspend fun emit(value: Resource<List<Comment>>) = Unit
}
