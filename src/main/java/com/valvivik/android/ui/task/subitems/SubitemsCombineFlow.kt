package com.valvivik.android.ui.task.subitems

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

/**
 * Cold [Flow] that combines its input flows and runs [SubitemsCombineTransform] on every
 * combination of their latest values.
 */
internal class SubitemsCombineFlow(
    private val flows: Array<Flow<*>>,
    private val viewModel: SubitemsViewModel,
) : Flow<Unit> {
    /**
     * Each collect starts a fresh combine, so the transform runs again from the first combination
     * for every collector.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) {
        combineTransform<Any?, Unit>(
            *flows,
            transform = SubitemsCombineTransform(viewModel),
        ).collect(collector)
    }
}
