/*
 * Exposes this screen's login navigation by delegating to the auth graph's shared action with an
 * optional error message.
 */
package com.valvivik.android.ui.tou_acceptance

import androidx.navigation.NavDirections
import com.valvivik.android.AuthGraphDirections

class TOUAcceptanceFragmentDirections private constructor() {
  companion object {
    fun actionToLoginFragment(errorMessage: String? = null): NavDirections =
        AuthGraphDirections.actionToLoginFragment(errorMessage)
  }
}
