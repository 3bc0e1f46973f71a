/*
 * Builds the navigation actions that leave the auth screen, each as a NavDirections that pairs an
 * action id with a Bundle of its arguments. The private data classes can be reached only through
 * the companion's factory functions, and the private constructor keeps the outer class itself from
 * being created. actionToLoginFragment hands off to AuthGraphDirections instead of building its
 * own action.
 */
package com.valvivik.android.ui.auth

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.AuthGraphDirections
import com.valvivik.android.R

class AuthFragmentDirections private constructor() {
  private data class ActionAuthFragmentToLoginFragment(
    val errorMessage: String? = null
  ) : NavDirections {
    /**
     * Navigation resolves this id in the graph, and the destination reads the argument keys
     * written below.
     */
    override val actionId: Int = R.id.action_authFragment_to_loginFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("errorMessage", this.errorMessage)
        return result
      }
  }

  private data class ActionAuthFragmentToTOUAcceptanceFragment(
    val type: Int,
    val providerId: String? = null,
    val differentUserOrWorkspaceLogin: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_authFragment_to_TOUAcceptanceFragment

    /**
     * Built anew on each access, so every read returns a fresh Bundle; a null providerId is stored
     * as a null entry.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("type", this.type)
        result.putString("providerId", this.providerId)
        result.putBoolean("differentUserOrWorkspaceLogin", this.differentUserOrWorkspaceLogin)
        return result
      }
  }

  companion object {
    fun actionAuthFragmentToLoginFragment(errorMessage: String? = null): NavDirections =
        ActionAuthFragmentToLoginFragment(errorMessage)

    fun actionAuthFragmentToTOUAcceptanceFragment(
      type: Int,
      providerId: String? = null,
      differentUserOrWorkspaceLogin: Boolean = false
    ): NavDirections = ActionAuthFragmentToTOUAcceptanceFragment(type, providerId, differentUserOrWorkspaceLogin)

    /**
     * Returns the graph-level action from AuthGraphDirections with the same errorMessage, not the
     * fragment-level login action above.
     */
    fun actionToLoginFragment(errorMessage: String? = null): NavDirections =
        AuthGraphDirections.actionToLoginFragment(errorMessage)
  }
}
