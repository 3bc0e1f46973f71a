/*
 * Builds the navigation action that opens the login screen, putting an optional error message into
 * its argument bundle under the "errorMessage" key.
 */
package com.valvivik.android

import android.os.Bundle
import androidx.navigation.NavDirections

class AuthGraphDirections private constructor() {
  private data class ActionToLoginFragment(
    val errorMessage: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_to_login_fragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null message is still stored, so the key is always present in the bundle.
        result.putString("errorMessage", this.errorMessage)
        return result
      }
  }

  companion object {
    fun actionToLoginFragment(errorMessage: String? = null): NavDirections =
        ActionToLoginFragment(errorMessage)
  }
}
