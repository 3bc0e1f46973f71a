/*
 * Reacts to one-shot home UI events. A timezone change shows a snackbar, the two deeplink events
 * select a space or the user's other boards, and an unavailable notification action opens a
 * dialog. Each handled case returns early, and null or any other value does nothing.
 */
package com.valvivik.android.ui.home

import com.valvivik.android.R
import com.valvivik.android.utils.makeSnackbar
import kotlinx.coroutines.flow.FlowCollector

internal class HomeEventCollector(private val fragment: HomeFragment) :
    FlowCollector<HomeUIEvent?> {
    override suspend fun emit(value: HomeUIEvent?) {
        if (value == HomeUIEvent.TimezoneChanged) {
            fragment.binding.root.makeSnackbar(
                fragment.getString(R.string.timezone_updated)
            ).show()
            return
        }
        if (value == HomeUIEvent.SpaceDeeplink) {
            // The target space id comes from the fragment's navigation arguments.
            fragment.setSelectedSpaceAndNavigateToSpace(fragment.args.deeplinkSpaceId)
            return
        }
        if (value == HomeUIEvent.SpaceDeeplinkShowMyOtherBoards) {
            fragment.setSelectedSpaceMyOtherBoard()
            return
        }
        if (value == HomeUIEvent.ShowNotificationActionNotAvailable) {
            fragment.showNotificationActionNotAvailableDialog()
        }
    }
}
