/*
 * Builds navigation actions that leave the OTP screen. The workspace action packs exchangeToken
 * and flowType into a new Bundle alongside its R action id, and the login action is delegated to
 * AuthGraphDirections.
 */
package com.valvivik.android.ui.sign_in_flow.otp

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.AuthGraphDirections
import com.valvivik.android.R

class OtpFragmentDirections private constructor() {
  companion object {
    fun actionOtpFragmentToChooseWorkspaceFragment(exchangeToken: String, flowType: Int):
        NavDirections = ActionOtpFragmentToChooseWorkspaceFragment(exchangeToken, flowType)

    fun actionToLoginFragment(errorMessage: String? = null): NavDirections =
        AuthGraphDirections.actionToLoginFragment(errorMessage)
  }

  private data class ActionOtpFragmentToChooseWorkspaceFragment(
    val exchangeToken: String,
    val flowType: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_otpFragment_to_chooseWorkspaceFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These keys and types match those written by the sign-up screen's workspace action, so
        // both routes hand the same arguments to that destination.
        result.putString("exchangeToken", this.exchangeToken)
        result.putInt("flowType", this.flowType)
        return result
      }
  }
}
