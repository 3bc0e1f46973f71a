/*
 * Feeds each home UI state from the flow to a HomeCollectLa1Collector for the fragment.
 */
package com.valvivik.android.ui.home

import kotlinx.coroutines.flow.Flow

internal class HomeCollectLa1Flow(
    private val flow: Flow<HomeUiState?>,
    private val fragment: HomeFragment,
) { suspend fun run() { flow.collect(HomeCollectLa1Collector(fragment)) } }
