/*
 * Gives the inbox screen the home graph's auth-graph action by delegating to HomeGraphDirections;
 * the private constructor blocks instances.
 */
package com.valvivik.android.ui.inbox

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class InboxFragmentDirections private constructor() {
    companion object {
        fun actionBaseFragmentToAuthGraph(): NavDirections =
                HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
