/*
 * Supplies the navigation actions reachable from the profile preview screen: one opens the profile
 * edit screen, the other reuses the home graph's action into authentication.
 */
package com.valvivik.android.ui.profile.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

class ProfilePreviewFragmentDirections private constructor() {
    companion object {
        fun actionProfilePreviewFragmentToProfileEditFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_profilePreviewFragment_to_profileEditFragment)

        /**
         * Delegates to the home graph's own action.
         */
        fun actionBaseFragmentToAuthGraph(): NavDirections = HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
