/*
 * Builds the navigation requests that lead from the field options screen to nine destinations,
 * each keyed to a field by its space id, board id and attribute key. Each request is a private
 * data class that pairs a fixed action id from R with an arguments Bundle. The Bundle is assembled
 * from the constructor values each time it is read. Companion factory functions are the only way
 * callers obtain these requests. They return them typed as NavDirections, so the concrete classes
 * stay hidden.
 */
package com.valvivik.android.ui.board.fields

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

/**
 * The private constructor keeps this outer class from being instantiated; it serves only as a
 * namespace for the companion factories.
 */
class FieldOptionsFragmentDirections private constructor() {
  /**
   * Being a data class, two requests with equal values compare equal and share a hash code, which
   * makes them easy to match in tests.
   */
  private data class ActionFieldOptionsFragmentToNumberConfigFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_fieldOptionsFragment_to_numberConfigFragment

    /**
     * A new Bundle is created on every read, so changing a returned Bundle never affects the
     * request. The string keys are what the destination reads back, so renaming a key here without
     * changing the destination's argument names loses that value.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Carries the same three values as the number request; only the action id differs.
   */
  private data class ActionFieldOptionsFragmentToDateConfigFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_fieldOptionsFragment_to_dateConfigFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Same argument set as the number and date requests, routed to the timeline configuration
   * action.
   */
  private data class ActionFieldOptionsFragmentToTimelineConfigFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_fieldOptionsFragment_to_timelineConfigFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Same three arguments again, routed to the person configuration action.
   */
  private data class ActionFieldOptionsFragmentToPersonConfigFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_fieldOptionsFragment_to_personConfigFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Unlike the requests above, this one also carries the attribute's numeric id and display name
   * alongside its key. The destination therefore receives five values.
   */
  private data class ActionFieldOptionsFragmentToStatusAttributeConfigurationFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_fieldOptionsFragment_to_statusAttributeConfigurationFragment

    /**
     * Values are written in declaration order; each key is put once, so order has no effect on the
     * result.
     */
    override val arguments: Bundle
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

  /**
   * Adds a flag on top of the status request's five values. Omitting it gives false through the
   * constructor default.
   */
  private data class ActionFieldOptionsFragmentToTagAttributeConfigurationFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
    public val skipConfigFragment: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_fieldOptionsFragment_to_tagAttributeConfigurationFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        // The flag is always put, even when false, so the destination receives an explicit value
        // rather than relying on its own default.
        result.putBoolean("skipConfigFragment", this.skipConfigFragment)
        return result
      }
  }

  /**
   * canEdit has no default, so every caller must choose whether the description opens as editable.
   */
  private data class ActionFieldOptionsFragmentToFieldDescriptionFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
    public val canEdit: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.action_fieldOptionsFragment_to_fieldDescriptionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        // Stored as a boolean; with the sample arguments, a request built with canEdit true yields
        // a Bundle holding spaceId, boardId, itemAttributeKey and canEdit=true.
        result.putBoolean("canEdit", this.canEdit)
        return result
      }
  }

  /**
   * Rename carries only the three identifying values, the same set as the duplicate request below.
   */
  private data class ActionFieldOptionsFragmentToRenameFieldFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_fieldOptionsFragment_to_renameFieldFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Same argument set as rename, routed to the duplicate action.
   */
  private data class ActionFieldOptionsFragmentToDuplicateFieldFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_fieldOptionsFragment_to_duplicateFieldFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * The factories mirror the private constructors one to one and return the NavDirections
   * interface. That is the type a NavController's navigate call accepts.
   */
  public companion object {
    public fun actionFieldOptionsFragmentToNumberConfigFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionFieldOptionsFragmentToNumberConfigFragment(spaceId, boardId,
        itemAttributeKey)

    public fun actionFieldOptionsFragmentToDateConfigFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionFieldOptionsFragmentToDateConfigFragment(spaceId, boardId,
        itemAttributeKey)

    public fun actionFieldOptionsFragmentToTimelineConfigFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionFieldOptionsFragmentToTimelineConfigFragment(spaceId, boardId,
        itemAttributeKey)

    public fun actionFieldOptionsFragmentToPersonConfigFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionFieldOptionsFragmentToPersonConfigFragment(spaceId, boardId,
        itemAttributeKey)

    /**
     * Argument order is spaceId, boardId, itemAttributeId, itemAttributeName, itemAttributeKey.
     * The id and the key are different parameters, so swapping the two strings is not caught by
     * the compiler.
     */
    public fun actionFieldOptionsFragmentToStatusAttributeConfigurationFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
    ): NavDirections = ActionFieldOptionsFragmentToStatusAttributeConfigurationFragment(spaceId,
        boardId, itemAttributeId, itemAttributeName, itemAttributeKey)

    /**
     * Repeats the false default of the data class, so calls with five arguments produce a request
     * whose Bundle holds skipConfigFragment=false.
     */
    public fun actionFieldOptionsFragmentToTagAttributeConfigurationFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
      skipConfigFragment: Boolean = false,
    ): NavDirections = ActionFieldOptionsFragmentToTagAttributeConfigurationFragment(spaceId,
        boardId, itemAttributeId, itemAttributeName, itemAttributeKey, skipConfigFragment)

    /**
     * Both canEdit values produce the same action id; only the Bundle differs.
     */
    public fun actionFieldOptionsFragmentToFieldDescriptionFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
      canEdit: Boolean,
    ): NavDirections = ActionFieldOptionsFragmentToFieldDescriptionFragment(spaceId, boardId,
        itemAttributeKey, canEdit)

    public fun actionFieldOptionsFragmentToRenameFieldFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionFieldOptionsFragmentToRenameFieldFragment(spaceId, boardId,
        itemAttributeKey)

    /**
     * The last factory follows the same pattern: three identifying values in, one NavDirections
     * out, with no validation of the ids or key.
     */
    public fun actionFieldOptionsFragmentToDuplicateFieldFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionFieldOptionsFragmentToDuplicateFieldFragment(spaceId, boardId,
        itemAttributeKey)
  }
}
