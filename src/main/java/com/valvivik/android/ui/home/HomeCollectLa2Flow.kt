/*
 * Passes each home UI event from the flow to a HomeEventCollector for the fragment.
 */
package com.valvivik.android.ui.home

import kotlinx.coroutines.flow.Flow

internal class HomeCollectLa2Flow(
    private val flow: Flow<HomeUIEvent?>,
    private val fragment: HomeFragment,
) { suspend fun run() { flow.collect(HomeEventCollector(fragment)) } }
