/*
 * Builds the navigation actions that leave the home screen. Each is returned as a NavDirections
 * that pairs an action id with an argument Bundle.
 */
package com.valvivik.android.ui.home

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

/**
 * The private constructor leaves only the companion's factory functions for callers.
 */
class HomeFragmentDirections private constructor() {
  private data class ActionHomeFragmentToBoardGraph(
    val spaceId: Long,
    val boardId: Long,
    val boardName: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_homeFragment_to_board_graph

    /**
     * A getter, so each read builds a fresh Bundle from the current properties, keyed by property
     * name.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("boardName", this.boardName)
        return result
      }
  }

  private data class ActionHomeFragmentToTemplatesFragment(
    val spaceId: Long = -1L
  ) : NavDirections {
    override val actionId: Int = R.id.action_homeFragment_to_templatesFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        return result
      }
  }

  companion object {
    fun actionHomeFragmentToBoardGraph(
      spaceId: Long,
      boardId: Long,
      boardName: String
    ): NavDirections = ActionHomeFragmentToBoardGraph(spaceId, boardId, boardName)

    /**
     * ActionOnlyNavDirections carries just the action id and passes no arguments.
     */
    fun actionHomeFragmentToNotificationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_notificationsFragment)

    /**
     * When the caller gives no spaceId, -1L is sent in the bundle.
     */
    fun actionHomeFragmentToTemplatesFragment(spaceId: Long = -1L): NavDirections =
        ActionHomeFragmentToTemplatesFragment(spaceId)

    fun actionHomeFragmentToUpdateThemeDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_updateThemeDialogFragment)

    /**
     * Delegates to HomeGraphDirections, so this action's id and arguments come from there.
     */
    fun actionBaseFragmentToAuthGraph(): NavDirections =
        HomeGraphDirections.actionBaseFragmentToAuthGraph()
  }
}
