/*
 * Collects home UI state only while the owner is STARTED: repeatOnLifecycle cancels collection on
 * stop and runs a fresh HomeCollectLa1Flow on each restart.
 */
package com.valvivik.android.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class HomeCollectLa1Lifecycle(
    private val owner: LifecycleOwner,
    private val flow: Flow<HomeUiState?>,
    private val fragment: HomeFragment,
) { suspend fun run() { owner.repeatOnLifecycle(Lifecycle.State.STARTED) { HomeCollectLa1Flow(flow, fragment).run() } } }
