/*
 * Sends each spaces state from the flow to a HomeSpacesFabCollector that toggles the FAB
 * background.
 */
package com.valvivik.android.ui.home

import com.valvivik.android.ui.home.spaces.SpacesFragmentState
import kotlinx.coroutines.flow.Flow

internal class HomeCollectLa3Flow(
    private val flow: Flow<SpacesFragmentState?>,
    private val fragment: HomeFragment,
) { suspend fun run() { flow.collect(HomeSpacesFabCollector(fragment)) } }
