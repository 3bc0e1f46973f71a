/*
 * Each call yields a new all-null array, one slot per flow.
 */
package com.valvivik.android.ui.board.table_view

import kotlinx.coroutines.flow.Flow

class CombineFlowsArrayFactory(private val flows: Array<Flow<*>>) : () -> Array<Any?> {
    override fun invoke() = arrayOfNulls<Any>(flows.size)
}
