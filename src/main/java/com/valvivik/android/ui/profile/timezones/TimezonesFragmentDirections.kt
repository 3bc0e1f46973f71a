/*
 * Exposes only the action to the auth graph from the timezone screen, delegating to
 * HomeGraphDirections.
 */
package com.valvivik.android.ui.profile.timezones

import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections

class TimezonesFragmentDirections private constructor() {

    companion object {

        fun actionBaseFragmentToAuthGraph(): NavDirections =
            HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
