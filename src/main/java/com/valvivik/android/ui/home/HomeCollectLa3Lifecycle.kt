/*
 * Collects spaces state only while the owner is STARTED, running a new HomeCollectLa3Flow after
 * each stop, so the view and window updates happen only while started.
 */
package com.valvivik.android.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valvivik.android.ui.home.spaces.SpacesFragmentState
import kotlinx.coroutines.flow.Flow

internal class HomeCollectLa3Lifecycle(
    private val owner: LifecycleOwner,
    private val flow: Flow<SpacesFragmentState?>,
    private val fragment: HomeFragment,
) { suspend fun run() { owner.repeatOnLifecycle(Lifecycle.State.STARTED) { HomeCollectLa3Flow(flow, fragment).run() } } }
