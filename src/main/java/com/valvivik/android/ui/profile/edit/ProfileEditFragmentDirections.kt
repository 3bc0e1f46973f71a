/*
 * Builds navigation actions from the profile edit screen: one to the timezone picker carrying a
 * timezonePicked string that may be null, and one to the auth graph that is delegated to
 * HomeGraphDirections.
 */
package com.valvivik.android.ui.profile.edit

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

class ProfileEditFragmentDirections private constructor() {

    private data class ActionProfileEditFragmentToTimezonesFragment(
        val timezonePicked: String?
    ) : NavDirections {

        override val actionId: Int = R.id.action_profileEditFragment_to_timezonesFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The key matches the one TimezonesFragmentArgs reads. A null value is still
                // stored, so the key is present, which that class requires.
                result.putString("timezonePicked", this.timezonePicked)
                return result
            }
    }

    companion object {

        fun actionProfileEditFragmentToTimezonesFragment(timezonePicked: String?): NavDirections =
            ActionProfileEditFragmentToTimezonesFragment(timezonePicked)

        fun actionBaseFragmentToAuthGraph(): NavDirections =
            HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
