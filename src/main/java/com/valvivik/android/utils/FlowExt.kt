package com.valvivik.android.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects while the owner is at least STARTED; collection stops below it and restarts on return.
 */
fun <T> Flow<T>.collectLA(lifecycleOwner: LifecycleOwner, collector: FlowCollector<T>): Job =
    lifecycleOwner.lifecycleScope.launch {
        // Dropping below STARTED cancels the collection. Returning calls collect again, so a cold
        // flow starts over.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect(collector)
        }
    }

/**
 * As [collectLA], but a new value cancels the action still running for the previous one.
 */
fun <T> Flow<T>.collectLatestLA(lifecycleOwner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A slow action for an old value is cancelled rather than holding up the newest value.
            collectLatest(action)
        }
    }

/**
 * kotlinx.coroutines' typed combine for six flows (it stops at five).
 */
@Suppress("UNCHECKED_CAST")
fun <T1, T2, T3, T4, T5, T6, R> combine(
    flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R,
): Flow<R> = kotlinx.coroutines.flow.combine(flow1, flow2, flow3, flow4, flow5, flow6) { values ->
    transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6)
}
