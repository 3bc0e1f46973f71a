/*
 * Builds the navigation requests that leave the subitems preview screen for attribute editors,
 * field settings, filters, item actions, archive/trash and the screen itself. Callers use the
 * public factory functions in the companion object. Each factory wraps its arguments in a private
 * data class that implements NavDirections and returns it under that interface. A NavController
 * navigating with the result reads actionId to pick the navigation-graph action and reads
 * arguments to get a Bundle, whose keys must match the argument names the destination declares.
 * The classes share no state: each instance is immutable and builds a fresh Bundle on every read
 * of arguments.
 */
package com.valvivik.android.ui.board.subitems_preview

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

/**
 * The private constructor means this outer type is never instantiated. It only serves as a
 * namespace for the private direction classes and the companion factories that expose them.
 */
class SubitemsPreviewFragmentDirections private constructor() {
  /**
   * Every parameter has a default, so the matching factory can be called with no arguments. The
   * Bundle then holds spaceId 0, boardId 0 and an empty boardName. As a data class, two instances
   * with the same three values compare equal and share a hash code.
   */
  private data class ActionSubitemsPreviewFragmentToArchiveTrashFragment(
    public val spaceId: Long = 0L,
    public val boardId: Long = 0L,
    public val boardName: String = "",
  ) : NavDirections {
    /**
     * The ID comes from the R class, and the navigation graph must declare an action with this ID
     * that is reachable from the current destination. Otherwise NavController.navigate rejects the
     * request with an exception.
     */
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_archiveTrashFragment

    /**
     * This is a getter rather than a stored value, so each read allocates a new Bundle. Changes a
     * caller makes to one returned Bundle never show up in a later read.
     */
    public override val arguments: Bundle
      /**
       * The annotation only silences the RestrictedApi lint check for this getter and has no
       * effect at run time.
       */
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // Keys are literal strings and must match the destination's argument names exactly,
        // including case. A misspelled key leaves the destination without that value.
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("boardName", this.boardName)
        return result
      }
  }

  /**
   * Only the three IDs are required. For example, actionSubitemsPreviewFragmentToTaskFragment(1L,
   * 2L, 3L) yields nine keys: spaceId 1, boardId 2, itemId 3, showComments false, showFiles false,
   * commentId -1, fileId -1, viewId 0 and eventString null.
   */
  private data class ActionSubitemsPreviewFragmentToTaskFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val showComments: Boolean = false,
    public val showFiles: Boolean = false,
    public val commentId: Long = -1L,
    public val fileId: Long = -1L,
    public val viewId: Long = 0L,
    public val eventString: String? = null,
  ) : NavDirections {
    /**
     * This action ID differs from the other classes' IDs only by its target, so a destination is
     * chosen purely by which factory the caller invokes.
     */
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_to_taskFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putBoolean("showComments", this.showComments)
        result.putBoolean("showFiles", this.showFiles)
        result.putLong("commentId", this.commentId)
        result.putLong("fileId", this.fileId)
        result.putLong("viewId", this.viewId)
        // eventString is nullable, and putString stores the key with a null value instead of
        // leaving it out. The key is therefore present in the Bundle even when no string was
        // given.
        result.putString("eventString", this.eventString)
        return result
      }
  }

  /**
   * Identifies a board field only by its string key, with no item ID, so the destination works on
   * the field across the board rather than on one item's value.
   */
  private data class ActionSubitemsPreviewFragmentToFieldOptionsFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_fieldOptionsFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * canEdit has no default here, unlike the filters direction where it defaults to true. Callers
   * must state it explicitly.
   */
  private data class ActionSubitemsPreviewFragmentToFieldDescriptionFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
    public val canEdit: Boolean,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_fieldDescriptionFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        // The Boolean is stored with putBoolean, so the destination must declare canEdit as a
        // boolean argument to read it back.
        result.putBoolean("canEdit", this.canEdit)
        return result
      }
  }

  /**
   * Carries both the numeric itemAttributeId and the string itemAttributeKey, plus
   * itemAttributeName. All six values are required and none is nullable, so the destination always
   * receives all six keys.
   */
  private data class ActionSubitemsPreviewFragmentToRichTextAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_richTextAttributeFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        // Both String values are non-null here, so these keys never hold null, in contrast to
        // eventString or searchQuery elsewhere.
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Takes the same six values as the plain attribute directions, plus a required canManage flag
   * with no default.
   */
  private data class ActionSubitemsPreviewFragmentToStatusTypeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
    public val canManage: Boolean,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_statusTypeFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        // The order of the put calls does not matter. Bundle lookups are by key, so moving this
        // line changes nothing for the destination.
        result.putBoolean("canManage", this.canManage)
        return result
      }
  }

  /**
   * Has the same argument shape as the rich-text, text, number, link, date and timeline
   * directions. Only the action ID decides which editor opens.
   */
  private data class ActionSubitemsPreviewFragmentToPersonAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_personAttributeFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Mirrors the status-type direction field for field, including the required canManage, but
   * targets a different action ID.
   */
  private data class ActionSubitemsPreviewFragmentToTagAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
    public val canManage: Boolean,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_tagAttributeFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        // canManage is stored under the same key name that the status-type direction uses, so both
        // destinations must declare an argument with this exact spelling.
        result.putBoolean("canManage", this.canManage)
        return result
      }
  }

  /**
   * The same six required values as the other attribute directions. Swapping itemAttributeName and
   * itemAttributeKey at a call site would compile, since both are Strings, but would send the
   * wrong values.
   */
  private data class ActionSubitemsPreviewFragmentToTextAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_textAttributeFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * The Bundle carries only identifiers and names, no attribute value. Anything beyond these must
   * come from the destination itself.
   */
  private data class ActionSubitemsPreviewFragmentToNumberAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_numberAttributeFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * The same shape as the text direction. Keep the two key sets in step if one of them changes,
   * because callers use them interchangeably apart from the target.
   */
  private data class ActionSubitemsPreviewFragmentToLinkAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_linkAttributeFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Both itemId and itemAttributeId are Longs placed next to each other. Passing them in the wrong
   * order compiles silently, so callers must follow declaration order or use named arguments.
   */
  private data class ActionSubitemsPreviewFragmentToDateAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_dateAttributeFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * The last of the per-item attribute directions. It has the same six keys as the date direction
   * but a separate action ID.
   */
  private data class ActionSubitemsPreviewFragmentToTimelineAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_timelineAttributeFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Every parameter has a default. For example, passing only boardViewId = 5L gives spaceId -1,
   * boardId -1, boardViewId 5, canEdit true and applyFilterToSubitems true. The view ID travels
   * under the key boardViewId, not viewId as in other directions.
   */
  private data class ActionSubitemsPreviewFragmentToFiltersFragment(
    public val spaceId: Long = -1L,
    public val boardId: Long = -1L,
    public val boardViewId: Long = 0L,
    public val canEdit: Boolean = true,
    public val applyFilterToSubitems: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_to_filtersFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("boardViewId", this.boardViewId)
        result.putBoolean("canEdit", this.canEdit)
        result.putBoolean("applyFilterToSubitems", this.applyFilterToSubitems)
        return result
      }
  }

  /**
   * viewId is required here, while the task direction defaults it to 0. Callers moving between the
   * two must supply it.
   */
  private data class ActionSubitemsPreviewFragmentToItemInfoFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val viewId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_to_itemInfoFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("viewId", this.viewId)
        return result
      }
  }

  /**
   * The smallest item direction: only the three IDs are sent, and all of them are required.
   */
  private data class ActionSubitemsPreviewFragmentToMoveToGroupFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_to_moveToGroupFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        return result
      }
  }

  /**
   * typeOfScreen is the only value in this set stored with putInt. The destination must declare it
   * as an integer argument, not a long one.
   */
  private data class
      ActionSubitemsPreviewFragmentToConvertToSubitemAndChangeParentFragment(public val spaceId:
      Long,
      public val boardId: Long,
      public val itemId: Long,
      public val typeOfScreen: Int) : NavDirections {
    public override val actionId: Int =
        R.id.action_subitemsPreviewFragment_to_convertToSubitemAndChangeParentFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putInt("typeOfScreen", this.typeOfScreen)
        return result
      }
  }

  /**
   * entityName defaults to an empty string, so the key is always present, though possibly with an
   * empty value.
   */
  private data class ActionSubitemsPreviewFragmentToDuplicateItemFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val entityName: String = "",
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_to_duplicateItemFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putString("entityName", this.entityName)
        return result
      }
  }

  /**
   * The number, date, person and timeline config directions all share this three-key shape: two
   * IDs and itemAttributeKey. They differ only in action ID.
   */
  private data class ActionSubitemsPreviewFragmentToNumberConfigFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_to_numberConfigFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * No item ID is sent, so this destination is addressed at the field level by key, like the
   * field-options direction.
   */
  private data class ActionSubitemsPreviewFragmentToDateConfigFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_to_dateConfigFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * itemAttributeKey is required and non-null. An empty string would still be stored as a present
   * key.
   */
  private data class ActionSubitemsPreviewFragmentToPersonConfigFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_to_personConfigFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * The last config direction. Adding an argument here means updating both this class and its
   * companion factory, because the factory forwards its arguments by position.
   */
  private data class ActionSubitemsPreviewFragmentToTimelineConfigFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_to_timelineConfigFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Targets the preview screen's own self action. viewType is the only required parameter. With
   * just viewType given, the Bundle holds spaceId -1, boardId -1, viewId 0, itemId -1, null
   * searchQuery and message, and applyFilterToSubitems true.
   */
  private data class ActionSubitemsPreviewFragmentSelf(
    public val viewType: String,
    public val spaceId: Long = -1L,
    public val boardId: Long = -1L,
    public val viewId: Long = 0L,
    public val itemId: Long = -1L,
    public val searchQuery: String? = null,
    public val message: String? = null,
    public val applyFilterToSubitems: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_subitemsPreviewFragment_self

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("viewId", this.viewId)
        result.putLong("itemId", this.itemId)
        // searchQuery and message may be null and are then stored as null-valued keys. viewType is
        // written after searchQuery, unlike the parameter order, which is harmless because Bundle
        // lookups are by key.
        result.putString("searchQuery", this.searchQuery)
        result.putString("viewType", this.viewType)
        result.putString("message", this.message)
        result.putBoolean("applyFilterToSubitems", this.applyFilterToSubitems)
        return result
      }
  }

  /**
   * The only public way to get these directions. Each function forwards its arguments in
   * declaration order to the matching private class and returns it typed as NavDirections, so
   * callers see only actionId and arguments. Because every argument is passed explicitly, the
   * defaults callers actually get are the ones declared on these functions.
   */
  public companion object {
    /**
     * Callable with no arguments. Any omitted value falls back to 0, 0 or an empty name, matching
     * the class defaults.
     */
    public fun actionSubitemsPreviewFragmentToArchiveTrashFragment(
      spaceId: Long = 0L,
      boardId: Long = 0L,
      boardName: String = "",
    ): NavDirections = ActionSubitemsPreviewFragmentToArchiveTrashFragment(spaceId, boardId,
        boardName)

    /**
     * The nine parameters are forwarded positionally. Reordering the class's constructor without
     * changing this call would mix up same-typed values such as commentId and fileId without a
     * compile error.
     */
    public fun actionSubitemsPreviewFragmentToTaskFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      showComments: Boolean = false,
      showFiles: Boolean = false,
      commentId: Long = -1L,
      fileId: Long = -1L,
      viewId: Long = 0L,
      eventString: String? = null,
    ): NavDirections = ActionSubitemsPreviewFragmentToTaskFragment(spaceId, boardId, itemId,
        showComments, showFiles, commentId, fileId, viewId, eventString)

    /**
     * Returns a field-options direction for the given board and field key.
     */
    public fun actionSubitemsPreviewFragmentToFieldOptionsFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToFieldOptionsFragment(spaceId, boardId,
        itemAttributeKey)

    /**
     * All four values are required, including canEdit.
     */
    public fun actionSubitemsPreviewFragmentToFieldDescriptionFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
      canEdit: Boolean,
    ): NavDirections = ActionSubitemsPreviewFragmentToFieldDescriptionFragment(spaceId, boardId,
        itemAttributeKey, canEdit)

    /**
     * Forwards the six attribute values unchanged. No check is made that the IDs are positive or
     * the names non-empty.
     */
    public fun actionSubitemsPreviewFragmentToRichTextAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToRichTextAttributeFragment(spaceId, boardId,
        itemId, itemAttributeId, itemAttributeName, itemAttributeKey)

    /**
     * canManage is the final positional argument and is forwarded as is.
     */
    public fun actionSubitemsPreviewFragmentToStatusTypeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
      canManage: Boolean,
    ): NavDirections = ActionSubitemsPreviewFragmentToStatusTypeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey, canManage)

    /**
     * Builds the person-attribute direction with the same six required values as the other
     * attribute factories.
     */
    public fun actionSubitemsPreviewFragmentToPersonAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToPersonAttributeFragment(spaceId, boardId,
        itemId, itemAttributeId, itemAttributeName, itemAttributeKey)

    /**
     * Identical in signature to the status-type factory. Only the returned action ID differs.
     */
    public fun actionSubitemsPreviewFragmentToTagAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
      canManage: Boolean,
    ): NavDirections = ActionSubitemsPreviewFragmentToTagAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey, canManage)

    /**
     * Forwards arguments to the text-attribute class in the same positional order.
     */
    public fun actionSubitemsPreviewFragmentToTextAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToTextAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    /**
     * Returns the number-attribute direction. Values pass straight into the Bundle with no
     * conversion.
     */
    public fun actionSubitemsPreviewFragmentToNumberAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToNumberAttributeFragment(spaceId, boardId,
        itemId, itemAttributeId, itemAttributeName, itemAttributeKey)

    /**
     * Returns the link-attribute direction with the six required values.
     */
    public fun actionSubitemsPreviewFragmentToLinkAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToLinkAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    /**
     * Returns the date-attribute direction with the six required values.
     */
    public fun actionSubitemsPreviewFragmentToDateAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToDateAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    /**
     * Returns the timeline-attribute direction with the six required values.
     */
    public fun actionSubitemsPreviewFragmentToTimelineAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToTimelineAttributeFragment(spaceId, boardId,
        itemId, itemAttributeId, itemAttributeName, itemAttributeKey)

    /**
     * The defaults here, -1, -1, 0, true and true, are the ones callers receive when omitting
     * arguments, since all five are passed on to the class.
     */
    public fun actionSubitemsPreviewFragmentToFiltersFragment(
      spaceId: Long = -1L,
      boardId: Long = -1L,
      boardViewId: Long = 0L,
      canEdit: Boolean = true,
      applyFilterToSubitems: Boolean = true,
    ): NavDirections = ActionSubitemsPreviewFragmentToFiltersFragment(spaceId, boardId, boardViewId,
        canEdit, applyFilterToSubitems)

    /**
     * All four IDs are required and forwarded unchanged.
     */
    public fun actionSubitemsPreviewFragmentToItemInfoFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      viewId: Long,
    ): NavDirections = ActionSubitemsPreviewFragmentToItemInfoFragment(spaceId, boardId, itemId,
        viewId)

    /**
     * Returns the move-to-group direction for one item.
     */
    public fun actionSubitemsPreviewFragmentToMoveToGroupFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
    ): NavDirections = ActionSubitemsPreviewFragmentToMoveToGroupFragment(spaceId, boardId, itemId)

    /**
     * typeOfScreen is an Int and reaches the Bundle through putInt, unlike the Long IDs passed
     * alongside it.
     */
    public
        fun actionSubitemsPreviewFragmentToConvertToSubitemAndChangeParentFragment(spaceId: Long,
        boardId: Long, itemId: Long, typeOfScreen: Int): NavDirections =
        ActionSubitemsPreviewFragmentToConvertToSubitemAndChangeParentFragment(spaceId, boardId,
        itemId, typeOfScreen)

    /**
     * entityName may be omitted and then reaches the destination as an empty string.
     */
    public fun actionSubitemsPreviewFragmentToDuplicateItemFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      entityName: String = "",
    ): NavDirections = ActionSubitemsPreviewFragmentToDuplicateItemFragment(spaceId, boardId, itemId,
        entityName)

    /**
     * Returns the number-config direction keyed by board and field key.
     */
    public fun actionSubitemsPreviewFragmentToNumberConfigFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToNumberConfigFragment(spaceId, boardId,
        itemAttributeKey)

    /**
     * Returns the date-config direction keyed by board and field key.
     */
    public fun actionSubitemsPreviewFragmentToDateConfigFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToDateConfigFragment(spaceId, boardId,
        itemAttributeKey)

    /**
     * Returns the person-config direction keyed by board and field key.
     */
    public fun actionSubitemsPreviewFragmentToPersonConfigFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToPersonConfigFragment(spaceId, boardId,
        itemAttributeKey)

    /**
     * Returns the timeline-config direction keyed by board and field key.
     */
    public fun actionSubitemsPreviewFragmentToTimelineConfigFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
    ): NavDirections = ActionSubitemsPreviewFragmentToTimelineConfigFragment(spaceId, boardId,
        itemAttributeKey)

    /**
     * Navigates from the preview screen to itself with a new argument set. viewType must always be
     * supplied, and every other value falls back to the defaults listed here.
     */
    public fun actionSubitemsPreviewFragmentSelf(
      viewType: String,
      spaceId: Long = -1L,
      boardId: Long = -1L,
      viewId: Long = 0L,
      itemId: Long = -1L,
      searchQuery: String? = null,
      message: String? = null,
      applyFilterToSubitems: Boolean = true,
    ): NavDirections = ActionSubitemsPreviewFragmentSelf(viewType, spaceId, boardId, viewId, itemId,
        searchQuery, message, applyFilterToSubitems)
  }
}
