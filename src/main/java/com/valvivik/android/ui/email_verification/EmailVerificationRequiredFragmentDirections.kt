/*
 * Builds the navigation action from the email verification screen to the terms-of-use acceptance
 * screen, exposing only a factory that returns NavDirections. The private data class pairs the
 * action's resource id with a Bundle that carries the boolean under the same key string
 * EmailVerificationRequiredFragmentArgs uses.
 */
package com.valvivik.android.ui.email_verification

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

class EmailVerificationRequiredFragmentDirections private constructor() {
    companion object {
        fun actionEmailVerificationFragmentToTOUUpdatedAcceptanceFragment(
            differentUserOrOrganizationLogin: Boolean = false
        ): NavDirections =
            ActionEmailVerificationFragmentToTOUUpdatedAcceptanceFragment(
                differentUserOrOrganizationLogin
            )
    }

    private data class ActionEmailVerificationFragmentToTOUUpdatedAcceptanceFragment(
        val differentUserOrOrganizationLogin: Boolean = false
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_emailVerificationFragment_to_TOUUpdatedAcceptanceFragment

        /**
         * The getter builds a new Bundle on each access, so callers never share one instance.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean(
                    "differentUserOrOrganizationLogin",
                    this.differentUserOrOrganizationLogin
                )
                return result
            }
    }
}
