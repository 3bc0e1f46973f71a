/*
 * Builds the navigation action from the tag attribute screen to its configuration screen. A
 * private data class carries the action id and packs its values into a Bundle. The companion
 * factory is the only way to create one, and it returns it as NavDirections.
 */
package com.valvivik.android.ui.tag_attribute

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

class TagAttributeFragmentDirections private constructor() {
  private data class ActionTagAttributeFragmentToTagAttributeConfigurationFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String,
    val skipConfigFragment: Boolean = false
  ) : NavDirections {
    /**
     * The NavController uses this resource id to resolve the destination.
     */
    override val actionId: Int = R.id.action_tagAttributeFragment_to_tagAttributeConfigurationFragment

    /**
     * The Bundle is rebuilt on each access, and its keys must match the names the destination
     * reads. Neither itemId nor canManage is passed on.
     */
    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        result.putBoolean("skipConfigFragment", this.skipConfigFragment)
        return result
      }
  }

  companion object {
    /**
     * For example, a call with five arguments sends skipConfigFragment as false.
     */
    fun actionTagAttributeFragmentToTagAttributeConfigurationFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
      skipConfigFragment: Boolean = false
    ): NavDirections =
        ActionTagAttributeFragmentToTagAttributeConfigurationFragment(spaceId, boardId,
        itemAttributeId, itemAttributeName, itemAttributeKey, skipConfigFragment)
  }
}
