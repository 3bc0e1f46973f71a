/*
 * Navigation directions out of the logout screen: a factory for the home-screen action, plus a
 * pass-through to the shared home-graph action into the auth graph, each returned as NavDirections
 * for a NavController.
 */
package com.valvivik.android.ui.logout

import android.os.Bundle

import androidx.navigation.NavDirections

import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

class LogoutFragmentDirections private constructor() {
  public companion object {
    /**
     * Every argument is optional; omitted ones fall back to -1L or false and are still written
     * into the bundle.
     */
    public fun actionLogoutFragmentToHomeFragment(
      spaceId: Long = -1L,
      deeplinkSpaceId: Long = -1L,
      deeplinkSpaceShowMyOtherBoards: Boolean = false,
      showNotificationActionNotAvailable: Boolean = false
    ): NavDirections =
        ActionLogoutFragmentToHomeFragment(spaceId, deeplinkSpaceId,
        deeplinkSpaceShowMyOtherBoards, showNotificationActionNotAvailable)

    public fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()

    private data class ActionLogoutFragmentToHomeFragment(
      public val spaceId: Long = -1L,
      public val deeplinkSpaceId: Long = -1L,
      public val deeplinkSpaceShowMyOtherBoards: Boolean = false,
      public val showNotificationActionNotAvailable: Boolean = false
    ) : NavDirections {
      // Resource id of the navigation action; the navigation graph resolves it to the target
      // destination.
      public override val actionId: Int = R.id.action_logoutFragment_to_HomeFragment

      // Builds a fresh Bundle on each read, keyed by the parameter names, so the receiver always
      // finds all four keys.
      public override val arguments: Bundle
        get() = Bundle().apply {
          this.putLong("spaceId", this@ActionLogoutFragmentToHomeFragment.spaceId)
          this.putLong("deeplinkSpaceId", this@ActionLogoutFragmentToHomeFragment.deeplinkSpaceId)
          this.putBoolean("deeplinkSpaceShowMyOtherBoards",
              this@ActionLogoutFragmentToHomeFragment.deeplinkSpaceShowMyOtherBoards)
          this.putBoolean("showNotificationActionNotAvailable",
              this@ActionLogoutFragmentToHomeFragment.showNotificationActionNotAvailable)
        }
    }
  }
}
