/*
 * Carries the timezone picker's single argument, a nullable timezonePicked string, and converts it
 * to and from navigation Bundles or a SavedStateHandle.
 */
package com.valvivik.android.ui.profile.timezones

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TimezonesFragmentArgs(
    val timezonePicked: String?
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("timezonePicked", this.timezonePicked)
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("timezonePicked", this.timezonePicked)
        return result
    }

    companion object {

        /**
         * The key must be present, though its value may be null. A Bundle holding timezonePicked
         * mapped to null yields args with null, while a Bundle without the key throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimezonesFragmentArgs {
            bundle.setClassLoader(TimezonesFragmentArgs::class.java.classLoader)
            return if (bundle.containsKey("timezonePicked")) {
                val timezonePicked : String?
                timezonePicked = bundle.getString("timezonePicked")
                TimezonesFragmentArgs(timezonePicked)
            } else {
                throw IllegalArgumentException("Required argument \"timezonePicked\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TimezonesFragmentArgs {
            // Applies the same presence rule as fromBundle, checked against the SavedStateHandle's
            // keys, so a stored null is accepted but a missing key throws.
            return if (savedStateHandle.contains("timezonePicked")) {
                val timezonePicked : String?
                timezonePicked = savedStateHandle.get<String>("timezonePicked")
                TimezonesFragmentArgs(timezonePicked)
            } else {
                throw IllegalArgumentException("Required argument \"timezonePicked\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
