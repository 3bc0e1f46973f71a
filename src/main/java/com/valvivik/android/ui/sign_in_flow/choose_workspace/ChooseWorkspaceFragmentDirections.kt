/*
 * Builds the navigation requests for every route out of the choose-workspace screen. Each private
 * data class pairs a fixed action id with a getter that packs its properties into a Bundle under
 * fixed string keys. The companion's factory methods are the only way to create these classes, and
 * they return them typed as plain NavDirections. Because they are data classes, two requests with
 * the same arguments compare equal. The login route is passed on to AuthGraphDirections and is not
 * built here.
 */
package com.valvivik.android.ui.sign_in_flow.choose_workspace

import android.os.Bundle

import androidx.navigation.NavDirections

import com.valvivik.android.AuthGraphDirections
import com.valvivik.android.R

/**
 * The private constructor leaves the companion's factories as the only usable members.
 */
class ChooseWorkspaceFragmentDirections private constructor() {
  private data class ActionChooseWorkspaceFragmentToCreateAccountFragment(
    public val code: String,
    public val flowType: Int
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_chooseWorkspaceFragment_to_createAccountFragment

    /**
     * Each read builds a new Bundle, so editing a returned Bundle never changes this request.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("code", this.code)
        result.putInt("flowType", this.flowType)
        return result
      }
  }

  /**
   * These defaults are repeated in the factory below, and the two sets must stay the same. For
   * example, a call with only slug and code yields email "", cakeUsername null, isCakeUser false,
   * consentRequired true and isFromDeeplink false.
   */
  private data class ActionChooseWorkspaceFragmentToAcceptInviteFragment(
    public val slug: String,
    public val code: String,
    public val email: String = "",
    public val cakeUsername: String? = null,
    public val isCakeUser: Boolean = false,
    public val consentRequired: Boolean = true,
    public val isFromDeeplink: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_chooseWorkspaceFragment_to_acceptInviteFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("slug", this.slug)
        result.putString("code", this.code)
        result.putString("email", this.email)
        // When cakeUsername is null the key is still written, with a null value, so a reader sees
        // the key as present.
        result.putString("cakeUsername", this.cakeUsername)
        result.putBoolean("isCakeUser", this.isCakeUser)
        result.putBoolean("consentRequired", this.consentRequired)
        result.putBoolean("isFromDeeplink", this.isFromDeeplink)
        return result
      }
  }

  /**
   * Takes only the code and sends no flow type, unlike the create-account route.
   */
  private data class ActionChooseWorkspaceFragmentToCreateWorkspaceFragment(
    public val code: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_chooseWorkspaceFragment_to_createWorkspaceFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("code", this.code)
        return result
      }
  }

  private data class ActionChooseWorkspaceFragmentToCreateAccountInactiveCakeUserFragment(
    public val code: String
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_chooseWorkspaceFragment_to_createAccountInactiveCakeUserFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("code", this.code)
        return result
      }
  }

  public companion object {
    public fun actionChooseWorkspaceFragmentToCreateAccountFragment(code: String, flowType: Int):
        NavDirections = ActionChooseWorkspaceFragmentToCreateAccountFragment(code, flowType)

    public
        /**
         * The trailing comma and the named defaults let callers pass just slug and code and
         * override any later flag by name.
         */
        fun actionChooseWorkspaceFragmentToAcceptInviteFragment(
      slug: String,
      code: String,
      email: String = "",
      cakeUsername: String? = null,
      isCakeUser: Boolean = false,
      consentRequired: Boolean = true,
      isFromDeeplink: Boolean = false,
    ): NavDirections = ActionChooseWorkspaceFragmentToAcceptInviteFragment(slug, code, email,
        cakeUsername, isCakeUser, consentRequired, isFromDeeplink)

    public fun actionChooseWorkspaceFragmentToCreateWorkspaceFragment(code: String):
        NavDirections = ActionChooseWorkspaceFragmentToCreateWorkspaceFragment(code)

    public
        fun actionChooseWorkspaceFragmentToCreateAccountInactiveCakeUserFragment(code: String):
        NavDirections = ActionChooseWorkspaceFragmentToCreateAccountInactiveCakeUserFragment(code)

    /**
     * errorMessage defaults to null and is passed through unchanged.
     */
    public fun actionToLoginFragment(errorMessage: String? = null): NavDirections =
        AuthGraphDirections.actionToLoginFragment(errorMessage)
  }
}
