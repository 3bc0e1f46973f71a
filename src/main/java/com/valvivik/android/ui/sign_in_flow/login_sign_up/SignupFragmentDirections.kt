/*
 * Builds navigation actions that leave the sign-up screen. Each companion factory wraps its
 * arguments in a private NavDirections, which pairs an action id from R with an arguments getter.
 * That getter copies the fields into a new Bundle under fixed string keys on every call. The PIN
 * action writes the same five keys and types that OtpFragmentArgs.fromBundle reads, so key names
 * must stay in step on both sides. The login action is delegated to AuthGraphDirections.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.AuthGraphDirections
import com.valvivik.android.R

/**
 * The private constructor leaves the companion factories as the only way to use this class.
 */
class SignupFragmentDirections private constructor() {
  companion object {
    fun actionSignUpFragmentToPinFragment(
      flowType: Int,
      email: String,
      challengeId: Long,
      resendEmailBlockedUntil: String?,
      accountLocked: Boolean = false
    ): NavDirections =
        ActionSignUpFragmentToPinFragment(flowType, email, challengeId, resendEmailBlockedUntil,
        accountLocked)

    fun actionSignUpFragmentToChooseWorkspaceFragment(exchangeToken: String, flowType: Int):
        NavDirections = ActionSignUpFragmentToChooseWorkspaceFragment(exchangeToken, flowType)

    fun actionToLoginFragment(errorMessage: String? = null): NavDirections =
        AuthGraphDirections.actionToLoginFragment(errorMessage)
  }

  private data class ActionSignUpFragmentToPinFragment(
    val flowType: Int,
    val email: String,
    val challengeId: Long,
    val resendEmailBlockedUntil: String?,
    val accountLocked: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_signUpFragment_to_pinFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("flowType", this.flowType)
        result.putString("email", this.email)
        result.putLong("challengeId", this.challengeId)
        // resendEmailBlockedUntil may be null, but putString still stores the key, and a reader
        // that checks containsKey for it depends on that.
        result.putString("resendEmailBlockedUntil", this.resendEmailBlockedUntil)
        result.putBoolean("accountLocked", this.accountLocked)
        return result
      }
  }

  private data class ActionSignUpFragmentToChooseWorkspaceFragment(
    val exchangeToken: String,
    val flowType: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_signUpFragment_to_chooseWorkspaceFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("exchangeToken", this.exchangeToken)
        result.putInt("flowType", this.flowType)
        return result
      }
  }
}
