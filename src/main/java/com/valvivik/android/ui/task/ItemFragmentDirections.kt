/*
 * Builds navigation requests for the item screen: each private data class pairs one navigation
 * action ID with the typed values its destination needs, and packs them into a fresh Bundle
 * whenever its arguments are read. Callers never see those classes directly; they call a companion
 * factory that forwards its parameters unchanged and returns the result typed as NavDirections,
 * which a NavController uses to find the action and hand the bundle to the destination. No state
 * is shared between objects, and no call order is needed beyond building the directions before
 * navigating. The key strings and value types used here must match what each destination reads.
 */
package com.valvivik.android.ui.task

import android.os.Bundle
import androidx.annotation.RestrictTo
import androidx.navigation.NavDirections
import com.valvivik.android.R

/**
 * The private constructor makes the companion object the only entry point; no instance of the
 * outer class is ever needed, since every factory is a companion member.
 */
class ItemFragmentDirections private constructor() {
   /**
    * Carries six values for the rich text attribute action. As a data class, two instances with
    * the same six values are equal and hash alike, so repeated requests with identical input
    * compare equal. It is private, so outside code only ever receives it typed as NavDirections.
    */
   private data class ActionItemFragmentToRichTextAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String
  ) : NavDirections {
    /**
     * A NavController looks this ID up from the current destination; navigating with it from a
     * place where the action is not reachable throws instead of navigating.
     */
    public override val actionId: Int = R.id.action_itemFragment_to_richTextAttributeFragment

    /**
     * This is a getter rather than a stored field, so every read builds a new Bundle from the
     * current property values; changing a returned bundle never alters this object or what later
     * reads return.
     */
    public override val arguments: Bundle
      /**
       * Marks the getter as meant for the navigation library's own group; app code that reads it
       * gets a lint warning, but at runtime it behaves like any other getter.
       */
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        // These key strings are the contract with the destination: a misspelled key leaves the
        // destination reading its default for that key instead of the value passed here.
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        // Both String properties in this class are non-null, so these two keys always hold a real
        // string rather than a null entry.
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * Takes the same six values as the rich text action plus canManage; this class and the tag
   * action are the only two in the set that carry canManage.
   */
  private data class ActionItemFragmentToStatusAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
    public val canManage: Boolean
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_statusAttributeFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        // Stored with putBoolean, so the destination must read it with getBoolean; reading this
        // key with a getter for another type yields that getter's default instead of the flag.
        result.putBoolean("canManage", this.canManage)
        return result
      }
  }

  /**
   * Field for field the same as the rich text action; only the action ID it reports differs, and
   * that ID alone decides which screen is reached.
   */
  private data class ActionItemFragmentToPersonAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_personAttributeFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
   * Mirrors the status action's seven values, canManage included, and differs from it only in its
   * action ID.
   */
  private data class ActionItemFragmentToTagAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String,
    public val canManage: Boolean
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_tagAttributeFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("itemAttributeId", this.itemAttributeId)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        result.putBoolean("canManage", this.canManage)
        return result
      }
  }

  /**
   * Shares the six-value shape of the rich text action, as do the number, link, date and timeline
   * actions below; each class builds its own bundle, so adding a value to one of them means
   * editing that class, its arguments getter and its factory separately.
   */
  private data class ActionItemFragmentToTextAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_textAttributeFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
   * Same six values and keys as the text action; its action ID is the only thing that sends it to
   * a different destination.
   */
  private data class ActionItemFragmentToNumberAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_numberAttributeFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
   * Another six-value attribute action; the itemAttributeKey string is passed through untouched
   * and not checked here.
   */
  private data class ActionItemFragmentToLinkAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_linkAttributeFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
   * Same shape again; itemAttributeId and itemAttributeKey travel together, and nothing here
   * checks that they refer to the same attribute.
   */
  private data class ActionItemFragmentToDateAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_dateAttributeFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
   * The last of the six-value attribute actions; like the others it writes exactly six keys, four
   * as Long and two as String.
   */
  private data class ActionItemFragmentToTimelineAttributeFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val itemAttributeId: Long,
    public val itemAttributeName: String,
    public val itemAttributeKey: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_timelineAttributeFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
   * Identifies a comment by commentId and passes its content string; editReply defaults to false.
   */
  private data class ActionItemFragmentToEditCommentFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val commentId: Long,
    public val content: String,
    public val editReply: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_editCommentFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("commentId", this.commentId)
        result.putString("content", this.content)
        // Written even when left at its default, so the receiving screen always finds this key
        // present.
        result.putBoolean("editReply", this.editReply)
        return result
      }
  }

  /**
   * Takes no space, board or item IDs; it passes a nullable oldName, an Int type, a Long id and
   * entityName, which defaults to the empty string.
   */
  private data class ActionTaskFragmentToRenameItemDialogFragment(
    public val oldName: String?,
    public val type: Int,
    public val id: Long,
    public val entityName: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.action_taskFragment_to_renameItemDialogFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        // oldName may be null; putString accepts null, so the key is present with a null value and
        // the destination has to handle that case itself.
        result.putString("oldName", this.oldName)
        // Written as an Int while id beside it is a Long; the reader must use getInt and getLong
        // respectively to get the values back.
        result.putInt("type", this.type)
        result.putLong("id", this.id)
        result.putString("entityName", this.entityName)
        return result
      }
  }

  /**
   * repliesToId and repliesToUserId both default to -1L. For example, building it with spaceId 1,
   * boardId 2 and itemId 3 only gives a bundle holding 1, 2, 3, -1 and -1, the last two written
   * explicitly.
   */
  private data class ActionItemFragmentToWriteCommentDialogFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val repliesToId: Long = -1L,
    public val repliesToUserId: Long = -1L
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_writeCommentDialogFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("repliesToId", this.repliesToId)
        result.putLong("repliesToUserId", this.repliesToUserId)
        return result
      }
  }

  /**
   * Carries only the three item IDs; it has the same fields and keys as the move-to-group action
   * below.
   */
  private data class ActionTaskFragmentToSubscriptionsFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long
  ) : NavDirections {
    public override val actionId: Int = R.id.action_taskFragment_to_subscriptionsFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        return result
      }
  }

  /**
   * Adds viewId to the three item IDs; unlike the board and self actions, viewId has no default
   * here, so every caller must supply it.
   */
  private data class ActionTaskFragmentToItemInfoFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val viewId: Long
  ) : NavDirections {
    public override val actionId: Int = R.id.action_taskFragment_to_itemInfoFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
   * Same three IDs under the same keys as the subscriptions action, so actionId is the only thing
   * separating the two requests.
   */
  private data class ActionTaskFragmentToMoveToGroupFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long
  ) : NavDirections {
    public override val actionId: Int = R.id.action_taskFragment_to_moveToGroupFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        return result
      }
  }

  /**
   * typeOfScreen is an Int passed through unchanged; its value is not checked here, so whatever
   * number the caller gives reaches the destination as is.
   */
  private data class ActionTaskFragmentToConvertToSubitemAndChangeParentFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val typeOfScreen: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.action_taskFragment_to_convertToSubitemAndChangeParentFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
   * The smallest request in the set: a single commentId, with no space, board or item values at
   * all.
   */
  private data class ActionTaskFragmentToReactionsFragment(
    public val commentId: Long
  ) : NavDirections {
    public override val actionId: Int = R.id.action_taskFragment_to_reactionsFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("commentId", this.commentId)
        return result
      }
  }

  /**
   * Holds four required IDs and three optional values: replyId and replyToId default to -1L and
   * writeReply to false. Built with only the four required IDs, it still puts all seven keys into
   * the bundle.
   */
  private data class ActionTaskFragmentToCommentRepliesFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val commentId: Long,
    public val replyId: Long = -1L,
    public val writeReply: Boolean = false,
    public val replyToId: Long = -1L
  ) : NavDirections {
    public override val actionId: Int = R.id.action_taskFragment_to_commentRepliesFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("commentId", this.commentId)
        // The puts follow the constructor order, but Bundle lookups go by key, so their order does
        // not matter to the reader.
        result.putLong("replyId", this.replyId)
        result.putBoolean("writeReply", this.writeReply)
        result.putLong("replyToId", this.replyToId)
        return result
      }
  }

  /**
   * Every parameter has a default, so this action can be built with no arguments: that gives
   * spaceId -1, boardId -1, boardName null, viewId 0, orgSlug null and itemId -1. viewId defaults
   * to 0L while the IDs around it default to -1L.
   */
  private data class ActionItemFragmentToBoardFragment(
    public val spaceId: Long = -1L,
    public val boardId: Long = -1L,
    public val boardName: String? = null,
    public val viewId: Long = 0L,
    public val orgSlug: String? = null,
    public val itemId: Long = -1L
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_boardFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        // boardName and orgSlug are nullable and are stored as null entries when null, as oldName
        // is in the rename action.
        result.putString("boardName", this.boardName)
        result.putLong("viewId", this.viewId)
        result.putString("orgSlug", this.orgSlug)
        result.putLong("itemId", this.itemId)
        return result
      }
  }

  /**
   * Carries the three item IDs, two show flags defaulting to false, commentId and fileId
   * defaulting to -1L, viewId defaulting to 0L and a nullable eventString, nine values in all.
   */
  private data class ActionItemFragmentSelf(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val showComments: Boolean = false,
    public val showFiles: Boolean = false,
    public val commentId: Long = -1L,
    public val fileId: Long = -1L,
    public val viewId: Long = 0L,
    public val eventString: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_self

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        // The two show flags are independent booleans; nothing here stops both being true, and the
        // bundle records whatever pair was passed.
        result.putBoolean("showComments", this.showComments)
        result.putBoolean("showFiles", this.showFiles)
        result.putLong("commentId", this.commentId)
        result.putLong("fileId", this.fileId)
        result.putLong("viewId", this.viewId)
        // A null eventString is stored as a null entry under its key rather than being left out.
        result.putString("eventString", this.eventString)
        return result
      }
  }

  /**
   * Three required IDs plus entityName, which defaults to the empty string, the same default the
   * rename action uses.
   */
  private data class ActionItemFragmentToDuplicateItemFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
    public val entityName: String = ""
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_duplicateItemFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
   * Carries no itemId: only the space, board and attribute key reach the destination.
   */
  private data class ActionItemFragmentToFieldOptionsFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_fieldOptionsFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
      }
  }

  /**
   * All six values are strings; type and name are required, while each of the four old and new
   * value and link strings may be null and is then stored as a null entry.
   */
  private data class ActionItemFragmentToItemActivityAttributeDialogFragment(
    public val itemAttributeType: String,
    public val itemAttributeName: String,
    public val itemAttributeOldValue: String?,
    public val itemAttributeNewValue: String?,
    public val itemAttributeOldLink: String?,
    public val itemAttributeNewLink: String?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_itemActivityAttributeDialogFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putString("itemAttributeType", this.itemAttributeType)
        result.putString("itemAttributeName", this.itemAttributeName)
        result.putString("itemAttributeOldValue", this.itemAttributeOldValue)
        result.putString("itemAttributeNewValue", this.itemAttributeNewValue)
        result.putString("itemAttributeOldLink", this.itemAttributeOldLink)
        result.putString("itemAttributeNewLink", this.itemAttributeNewLink)
        return result
      }
  }

  /**
   * Same space, board and key as the field options action, plus a canEdit boolean written under
   * its own key.
   */
  private data class ActionItemFragmentToFieldDescriptionFragment(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
    public val canEdit: Boolean
  ) : NavDirections {
    public override val actionId: Int = R.id.action_itemFragment_to_fieldDescriptionFragment

    public override val arguments: Bundle
      @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
      get() {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        result.putBoolean("canEdit", this.canEdit)
        return result
      }
  }

  /**
   * Each factory takes the same parameters, defaults included, as the class it builds and forwards
   * them in order, so the defaults declared here are the ones callers actually get.
   */
  public companion object {
    /**
     * Returns the object typed as NavDirections, which is all a NavController needs: actionId
     * picks the navigation and arguments supplies the bundle.
     */
    public fun actionItemFragmentToRichTextAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections =
        ActionItemFragmentToRichTextAttributeFragment(spaceId, boardId, itemId, itemAttributeId,
        itemAttributeName, itemAttributeKey)

    /**
     * All four IDs are Longs, so swapping spaceId and itemId at a call site still compiles and
     * silently sends the wrong values; named arguments guard against that here and in the other
     * multi-ID factories.
     */
    public fun actionItemFragmentToStatusAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
      canManage: Boolean
    ): NavDirections =
        ActionItemFragmentToStatusAttributeFragment(spaceId, boardId, itemId, itemAttributeId,
        itemAttributeName, itemAttributeKey, canManage)

    public fun actionItemFragmentToPersonAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections =
        ActionItemFragmentToPersonAttributeFragment(spaceId, boardId, itemId, itemAttributeId,
        itemAttributeName, itemAttributeKey)

    public fun actionItemFragmentToTagAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
      canManage: Boolean
    ): NavDirections =
        ActionItemFragmentToTagAttributeFragment(spaceId, boardId, itemId, itemAttributeId,
        itemAttributeName, itemAttributeKey, canManage)

    public fun actionItemFragmentToTextAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections =
        ActionItemFragmentToTextAttributeFragment(spaceId, boardId, itemId, itemAttributeId,
        itemAttributeName, itemAttributeKey)

    public fun actionItemFragmentToNumberAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections =
        ActionItemFragmentToNumberAttributeFragment(spaceId, boardId, itemId, itemAttributeId,
        itemAttributeName, itemAttributeKey)

    public fun actionItemFragmentToLinkAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections =
        ActionItemFragmentToLinkAttributeFragment(spaceId, boardId, itemId, itemAttributeId,
        itemAttributeName, itemAttributeKey)

    public fun actionItemFragmentToDateAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections =
        ActionItemFragmentToDateAttributeFragment(spaceId, boardId, itemId, itemAttributeId,
        itemAttributeName, itemAttributeKey)

    public fun actionItemFragmentToTimelineAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections =
        ActionItemFragmentToTimelineAttributeFragment(spaceId, boardId, itemId, itemAttributeId,
        itemAttributeName, itemAttributeKey)

    /**
     * content is non-null, so a caller holding a nullable string must resolve it before calling;
     * when editReply is omitted it arrives as false.
     */
    public fun actionItemFragmentToEditCommentFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      commentId: Long,
      content: String,
      editReply: Boolean = false
    ): NavDirections =
        ActionItemFragmentToEditCommentFragment(spaceId, boardId, itemId, commentId, content,
        editReply)

    /**
     * Only entityName has a default; oldName is nullable but still required, so callers must pass
     * null explicitly when there is no old name.
     */
    public fun actionTaskFragmentToRenameItemDialogFragment(
      oldName: String?,
      type: Int,
      id: Long,
      entityName: String = ""
    ): NavDirections = ActionTaskFragmentToRenameItemDialogFragment(oldName, type, id,
        entityName)

    /**
     * Omitting both reply parameters sends -1 for each, exactly what passing -1L explicitly would
     * send.
     */
    public fun actionItemFragmentToWriteCommentDialogFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      repliesToId: Long = -1L,
      repliesToUserId: Long = -1L
    ): NavDirections =
        ActionItemFragmentToWriteCommentDialogFragment(spaceId, boardId, itemId, repliesToId,
        repliesToUserId)

    public fun actionTaskFragmentToSubscriptionsFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long
    ): NavDirections = ActionTaskFragmentToSubscriptionsFragment(spaceId, boardId, itemId)

    public fun actionTaskFragmentToItemInfoFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      viewId: Long
    ): NavDirections = ActionTaskFragmentToItemInfoFragment(spaceId, boardId, itemId, viewId)

    public fun actionTaskFragmentToMoveToGroupFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long
    ): NavDirections = ActionTaskFragmentToMoveToGroupFragment(spaceId, boardId, itemId)

    public fun actionTaskFragmentToConvertToSubitemAndChangeParentFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      typeOfScreen: Int
    ): NavDirections =
        ActionTaskFragmentToConvertToSubitemAndChangeParentFragment(spaceId, boardId, itemId,
        typeOfScreen)

    /**
     * One-argument factory; the comment ID is the only value the destination receives.
     */
    public fun actionTaskFragmentToReactionsFragment(commentId: Long): NavDirections =
        ActionTaskFragmentToReactionsFragment(commentId)

    /**
     * Passing writeReply as true while leaving replyId and replyToId at their defaults sends true
     * alongside two -1 values; nothing here ties the three together.
     */
    public fun actionTaskFragmentToCommentRepliesFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      commentId: Long,
      replyId: Long = -1L,
      writeReply: Boolean = false,
      replyToId: Long = -1L
    ): NavDirections = ActionTaskFragmentToCommentRepliesFragment(spaceId, boardId, itemId,
        commentId, replyId, writeReply, replyToId)

    /**
     * Callers can override any subset by name: for example boardId = 7 alone yields spaceId -1,
     * boardId 7, viewId 0 and itemId -1, with both strings null.
     */
    public fun actionItemFragmentToBoardFragment(
      spaceId: Long = -1L,
      boardId: Long = -1L,
      boardName: String? = null,
      viewId: Long = 0L,
      orgSlug: String? = null,
      itemId: Long = -1L
    ): NavDirections = ActionItemFragmentToBoardFragment(spaceId, boardId, boardName, viewId,
        orgSlug, itemId)

    /**
     * The first three IDs are required; the other six fall back to false, false, -1, -1, 0 and
     * null, matching the data class defaults.
     */
    public fun actionItemFragmentSelf(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      showComments: Boolean = false,
      showFiles: Boolean = false,
      commentId: Long = -1L,
      fileId: Long = -1L,
      viewId: Long = 0L,
      eventString: String? = null
    ): NavDirections = ActionItemFragmentSelf(spaceId, boardId, itemId, showComments, showFiles,
        commentId, fileId, viewId, eventString)

    public fun actionItemFragmentToDuplicateItemFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      entityName: String = ""
    ): NavDirections = ActionItemFragmentToDuplicateItemFragment(spaceId, boardId, itemId,
        entityName)

    /**
     * The attribute key is forwarded unchanged and not validated here.
     */
    public fun actionItemFragmentToFieldOptionsFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String
    ): NavDirections = ActionItemFragmentToFieldOptionsFragment(spaceId, boardId, itemAttributeKey)

    /**
     * All six arguments are positional strings, so mixing up the old and new values or links at a
     * call site compiles without complaint.
     */
    public fun actionItemFragmentToItemActivityAttributeDialogFragment(
      itemAttributeType: String,
      itemAttributeName: String,
      itemAttributeOldValue: String?,
      itemAttributeNewValue: String?,
      itemAttributeOldLink: String?,
      itemAttributeNewLink: String?
    ): NavDirections = ActionItemFragmentToItemActivityAttributeDialogFragment(itemAttributeType,
        itemAttributeName, itemAttributeOldValue, itemAttributeNewValue, itemAttributeOldLink,
        itemAttributeNewLink)

    /**
     * canEdit has no default, so every caller must pass it explicitly.
     */
    public fun actionItemFragmentToFieldDescriptionFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
      canEdit: Boolean
    ): NavDirections = ActionItemFragmentToFieldDescriptionFragment(spaceId, boardId,
        itemAttributeKey, canEdit)
  }
}
