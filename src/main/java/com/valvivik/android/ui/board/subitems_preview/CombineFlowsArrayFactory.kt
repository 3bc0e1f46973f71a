package com.valvivik.android.ui.board.subitems_preview

import kotlinx.coroutines.flow.Flow

// Creates the array that holds one latest value per combined flow.
class CombineFlowsArrayFactory(
    private val flows: Array<Flow<*>>
) : () -> Array<Any?> {
    /**
     * Sized to the flow count, every slot null until its flow first emits.
     */
    override fun invoke(): Array<Any?> = arrayOfNulls<Any>(flows.size)
}
