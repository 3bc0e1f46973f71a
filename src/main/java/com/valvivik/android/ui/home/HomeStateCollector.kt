/*
 * Applies each HomeFragmentState to HomeFragment: it toggles the progress bar, then either passes
 * the error to the fragment and clears it, or updates the bell and, once loading ends, runs the
 * timezone alert check.
 */
package com.valvivik.android.ui.home

import androidx.core.view.isVisible

import kotlinx.coroutines.flow.FlowCollector

class HomeStateCollector(private val homeFragment: HomeFragment) : FlowCollector<HomeFragmentState> {
    override suspend fun emit(value: HomeFragmentState) {

        with(value) {
            homeFragment.binding.progressBar.root.isVisible = loading

            if (errorType != null) {
                homeFragment.handleError(errorType)
                homeFragment.viewModel.resetStateError()
            } else {
                homeFragment.updateNotificationBell(notificationCount)

                if (!loading) {
                    homeFragment.showDifferentTimezoneAlert()
                }
            }
        }
    }
}
