/*
 * Provides the single navigation action from the status-attribute screen to its configuration
 * screen, packaging five identifiers as that action's arguments.
 */
package com.valvivik.android.ui.status_attribute

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

/**
 * The private constructor means callers reach this only through the companion factory.
 */
public class StatusAttributeFragmentDirections private constructor() {
  private data class ActionStatusAttributeFragmentToStatusAttributeConfigurationFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
  ) : NavDirections {
    /**
     * Resource id of the navigation-graph action that a NavController performs with these
     * directions.
     */
    public override val actionId: Int =
        R.id.action_statusAttributeFragment_to_statusAttributeConfigurationFragment

    /**
     * Rebuilt on every read. Only these five keys are passed on; itemId and canManage are not
     * forwarded.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  public companion object {
    /**
     * Returns the private data class typed as NavDirections, so callers can use only actionId and
     * arguments.
     */
    public fun
        actionStatusAttributeFragmentToStatusAttributeConfigurationFragment(spaceId: Long,
        boardId: Long, itemAttributeId: Long, itemAttributeName: String, itemAttributeKey: String):
        NavDirections = ActionStatusAttributeFragmentToStatusAttributeConfigurationFragment(spaceId,
        boardId, itemAttributeId, itemAttributeName, itemAttributeKey)
  }
}
