/*
 * Gives the invite screen its route to the login screen, passing an optional error message that
 * defaults to null, via the auth graph's shared action.
 */
package com.valvivik.android.ui.sign_in_flow.accept_invite

import androidx.navigation.NavDirections

import com.valvivik.android.AuthGraphDirections

class AcceptInviteFragmentDirections private constructor() {
  companion object {
    fun actionToLoginFragment(errorMessage: String? = null): NavDirections =
        AuthGraphDirections.actionToLoginFragment(errorMessage)
  }
}
