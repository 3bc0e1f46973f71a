package com.valvivik.android.ui.task.subitems

import kotlinx.coroutines.flow.Flow

/**
 * Supplies a null-filled array with one slot per flow.
 */
class CombineArrayFactory(
    private val flows: Array<Flow<*>>,
) : () -> Array<Any?> {
    /**
     * Each call allocates a new array, so callers do not share slots.
     */
    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}
