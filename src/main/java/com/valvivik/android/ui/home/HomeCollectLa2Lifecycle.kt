/*
 * Collects home UI events only while the owner is STARTED; repeatOnLifecycle cancels on stop and
 * runs a new HomeCollectLa2Flow on each restart.
 */
package com.valvivik.android.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class HomeCollectLa2Lifecycle(
    private val owner: LifecycleOwner,
    private val flow: Flow<HomeUIEvent?>,
    private val fragment: HomeFragment,
) { suspend fun run() { owner.repeatOnLifecycle(Lifecycle.State.STARTED) { HomeCollectLa2Flow(flow, fragment).run() } } }
