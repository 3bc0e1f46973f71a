/*
 * Carries the single boolean navigation argument for the email verification screen and converts it
 * to and from a Bundle or a SavedStateHandle, always under the key
 * "differentUserOrOrganizationLogin". Both readers fall back to false when the key is absent, so
 * each to/from pair round-trips the value and a bare destination still gets a usable default.
 */
package com.valvivik.android.ui.email_verification

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EmailVerificationRequiredFragmentArgs(
    val differentUserOrOrganizationLogin: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("differentUserOrOrganizationLogin", this.differentUserOrOrganizationLogin)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("differentUserOrOrganizationLogin", this.differentUserOrOrganizationLogin)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailVerificationRequiredFragmentArgs {
            // Points the bundle at this class's class loader before any value is read from it.
            bundle.classLoader =
                EmailVerificationRequiredFragmentArgs::class.java.classLoader
            var differentUserOrOrganizationLogin = false
            // A missing key keeps the default false instead of failing.
            if (bundle.containsKey("differentUserOrOrganizationLogin")) {
                differentUserOrOrganizationLogin =
                    bundle.getBoolean("differentUserOrOrganizationLogin")
            }
            return EmailVerificationRequiredFragmentArgs(differentUserOrOrganizationLogin)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EmailVerificationRequiredFragmentArgs {
            var differentUserOrOrganizationLogin = false
            if (savedStateHandle.contains("differentUserOrOrganizationLogin")) {
                // A key that is present but mapped to null throws IllegalArgumentException,
                // because the field is a non-null Boolean; only a missing key falls back to false.
                differentUserOrOrganizationLogin =
                    savedStateHandle["differentUserOrOrganizationLogin"]
                        ?: throw java.lang.IllegalArgumentException("Argument \"differentUserOrOrganizationLogin\" of type boolean does not support null values")
            }
            return EmailVerificationRequiredFragmentArgs(differentUserOrOrganizationLogin)
        }
    }
}
