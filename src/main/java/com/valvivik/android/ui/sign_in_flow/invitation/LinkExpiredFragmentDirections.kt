/*
 * Exposes the home graph's action into the auth graph for this fragment by delegating to
 * HomeGraphDirections, and the private constructor prevents instances.
 */
package com.valvivik.android.ui.sign_in_flow.invitation

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class LinkExpiredFragmentDirections private constructor() {
    companion object {
        fun actionBaseFragmentToAuthGraph(): NavDirections =
                HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
