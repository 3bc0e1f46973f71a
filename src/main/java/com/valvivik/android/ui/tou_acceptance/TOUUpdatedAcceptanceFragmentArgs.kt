/*
 * Carries one boolean navigation argument that defaults to false. It converts the argument to and
 * from a Bundle or a SavedStateHandle, always under the same string key, so the value survives a
 * round trip through either container.
 */
package com.valvivik.android.ui.tou_acceptance

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TOUUpdatedAcceptanceFragmentArgs(
    val differentUserOrOrganizationLogin: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // This key must match the one read in fromBundle; if it differs, reading back silently
        // falls back to false.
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
        fun fromBundle(bundle: Bundle): TOUUpdatedAcceptanceFragmentArgs {
            // Points the bundle at this class's class loader before any value is read from it.
            bundle.classLoader = TOUUpdatedAcceptanceFragmentArgs::class.java.classLoader
            // A missing key gives false, the same as the constructor default, so a bundle without
            // this argument is accepted.
            val differentUserOrOrganizationLogin: Boolean = if (bundle.containsKey("differentUserOrOrganizationLogin")) {
                bundle.getBoolean("differentUserOrOrganizationLogin")
            } else {
                false
            }
            return TOUUpdatedAcceptanceFragmentArgs(differentUserOrOrganizationLogin)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TOUUpdatedAcceptanceFragmentArgs {
            val differentUserOrOrganizationLogin: Boolean?
            if (savedStateHandle.contains("differentUserOrOrganizationLogin")) {
                differentUserOrOrganizationLogin = savedStateHandle["differentUserOrOrganizationLogin"]
                // A key that is present but mapped to null is rejected with an exception, while a
                // missing key gives false.
                if (differentUserOrOrganizationLogin == null) {
                    throw IllegalArgumentException("Argument \"differentUserOrOrganizationLogin\" of type boolean does not support null values")
                }
            } else {
                differentUserOrOrganizationLogin = false
            }
            return TOUUpdatedAcceptanceFragmentArgs(differentUserOrOrganizationLogin)
        }
    }
}
