/*
 * Builds the navigation requests that move the login screen to signup, workspace choice,
 * one-time-code entry, terms acceptance, or back to login. The companion methods are the only
 * entry point. Each wraps its arguments in a private data class whose arguments getter copies them
 * into a Bundle under fixed string keys, so the destination must read the same keys with the same
 * types. Signup takes no arguments and uses ActionOnlyNavDirections. The route back to login is
 * passed through to AuthGraphDirections.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.AuthGraphDirections
import com.valvivik.android.R

/**
 * The private constructor blocks instances, so callers only ever use the companion factories.
 */
class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToSignupFragment() : NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_signupFragment)

        /**
         * flowType is a plain Int rather than an enum, so callers pass ordinals, as SignupFragment
         * does with SignupFlowType.
         */
        fun actionLoginFragmentToChooseWorkspaceFragment(
            exchangeToken: String,
            flowType: Int
        ): NavDirections = ActionLoginFragmentToChooseWorkspaceFragment(exchangeToken, flowType)

        /**
         * resendEmailBlockedUntil has no default and must be given even when null; only
         * accountLocked falls back to false.
         */
        fun actionLoginFragmentToOtpFragment(
            flowType: Int,
            email: String,
            challengeId: Long,
            resendEmailBlockedUntil: String?,
            accountLocked: Boolean = false
        ): NavDirections = ActionLoginFragmentToOtpFragment(flowType, email, challengeId, resendEmailBlockedUntil, accountLocked)

        fun actionLoginFragmentToTOUAcceptanceFragment(
            type: Int,
            providerId: String? = null,
            differentUserOrWorkspaceLogin: Boolean = false,
        ): NavDirections = ActionLoginFragmentToTOUAcceptanceFragment(type, providerId, differentUserOrWorkspaceLogin)

        /**
         * This reuses the graph-level action, so its destination and argument packing are those of
         * AuthGraphDirections, with errorMessage null unless supplied.
         */
        fun actionToLoginFragment(errorMessage: String? = null): NavDirections = AuthGraphDirections.actionToLoginFragment(errorMessage)
    }

    /**
     * As a data class it compares by value, so two requests with the same token and flowType are
     * equal.
     */
    private data class ActionLoginFragmentToChooseWorkspaceFragment(
        val exchangeToken: String,
        val flowType: Int,
    ) : NavDirections {
        override val actionId: Int = R.id.action_loginFragment_to_chooseWorkspaceFragment
        override val arguments: Bundle
            @SuppressLint("SyntheticAccessor")
            get() {
                // A new Bundle is built on every read, so changing a returned Bundle never affects
                // later reads.
                val result = Bundle()
                result.putString("exchangeToken", this@ActionLoginFragmentToChooseWorkspaceFragment.exchangeToken)
                result.putInt("flowType", this@ActionLoginFragmentToChooseWorkspaceFragment.flowType)
                return result
            }
    }

    private data class ActionLoginFragmentToOtpFragment(
        val flowType: Int,
        val email: String,
        val challengeId: Long,
        val resendEmailBlockedUntil: String?,
        val accountLocked: Boolean = false,
    ) : NavDirections {
        override val actionId: Int = R.id.action_loginFragment_to_otpFragment
        override val arguments: Bundle
            @SuppressLint("SyntheticAccessor")
            get() {
                val result = Bundle()
                result.putInt("flowType", this@ActionLoginFragmentToOtpFragment.flowType)
                result.putString("email", this@ActionLoginFragmentToOtpFragment.email)
                result.putLong("challengeId", this@ActionLoginFragmentToOtpFragment.challengeId)
                // putString accepts null, so a null value is still stored under this key rather
                // than left out.
                result.putString("resendEmailBlockedUntil", this@ActionLoginFragmentToOtpFragment.resendEmailBlockedUntil)
                result.putBoolean("accountLocked", this@ActionLoginFragmentToOtpFragment.accountLocked)
                return result
            }
    }

    private data class ActionLoginFragmentToTOUAcceptanceFragment(
        val type: Int,
        val providerId: String? = null,
        val differentUserOrWorkspaceLogin: Boolean = false,
    ) : NavDirections {
        override val actionId: Int = R.id.action_loginFragment_to_TOUAcceptanceFragment

        override val arguments: Bundle
            @SuppressLint("SyntheticAccessor")
            get() {
                val result = Bundle()
                result.putInt("type", this@ActionLoginFragmentToTOUAcceptanceFragment.type)
                // providerId defaults to null and, like the other nullable strings, is stored as a
                // null entry when absent.
                result.putString("providerId", this@ActionLoginFragmentToTOUAcceptanceFragment.providerId)
                result.putBoolean("differentUserOrWorkspaceLogin", this@ActionLoginFragmentToTOUAcceptanceFragment.differentUserOrWorkspaceLogin)
                return result
            }
    }
}
