/*
 * Mirrors the spaces FAB's expanded state in the home fragment. When expanded, it shows the
 * fabBackground view and tints the status bar with statusBarColorWhenFabIsShown. When collapsed,
 * it hides that view and sets the status bar to colorSurface.
 */
package com.valvivik.android.ui.home

import android.view.View
import com.valvivik.android.R
import com.valvivik.android.ui.home.spaces.SpacesFragmentState
import com.valvivik.android.utils.themeColor
import kotlinx.coroutines.flow.FlowCollector

internal class HomeSpacesFabCollector(private val fragment: HomeFragment) :
    FlowCollector<SpacesFragmentState?> {
    override suspend fun emit(value: SpacesFragmentState?) {
        if (value!!.isFabExpanded) {
            fragment.binding.fabBackground.visibility = View.VISIBLE
            // If the fragment has no activity, the window is null and the status bar colour is
            // left unchanged.
            val window = fragment.activity?.window
            window?.statusBarColor = fragment.requireContext()
                .themeColor(R.attr.statusBarColorWhenFabIsShown)
        } else {
            fragment.binding.fabBackground.visibility = View.GONE
            val window = fragment.activity?.window
            window?.statusBarColor =
                fragment.requireContext().themeColor(com.google.android.material.R.attr.colorSurface)
        }
    }
}
