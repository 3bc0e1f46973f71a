/*
 * Forwards to the auth graph's login action for this deep link and passes the optional error
 * message through unchanged.
 */
package com.valvivik.android

import androidx.navigation.NavDirections

class ResetOtpAttemptsDeeplinkDirections private constructor() {
  companion object {
    fun actionToLoginFragment(errorMessage: String? = null): NavDirections =
        AuthGraphDirections.actionToLoginFragment(errorMessage)
  }
}
