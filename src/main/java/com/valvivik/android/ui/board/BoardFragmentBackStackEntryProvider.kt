/*
 * Function object that returns, on each call, the NavController back stack entry for a navigation
 * graph id belonging to the fragment.
 */
package com.valvivik.android.ui.board

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

private class BoardFragmentBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : Function0<NavBackStackEntry> {
    /**
     * The graph must be on the back stack when this is called.
     */
    override fun invoke(): NavBackStackEntry = fragment.findNavController().getBackStackEntry(navGraphId)
}
