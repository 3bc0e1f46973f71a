/*
 * Builds the navigation requests that leave the board screen, one for each target screen, each
 * pairing a target action id with a Bundle of its launch arguments. Callers use only the companion
 * factory functions, which return plain NavDirections; the concrete value types stay private, so
 * the only way to get one is through those functions. A caller hands the returned object to a
 * NavController, which reads actionId to choose the route and arguments to fill the target's
 * argument Bundle. No state is shared between requests: each object holds its own constructor
 * values, and each read of arguments builds a fresh Bundle from them.
 */
package com.valvivik.android.ui.board

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvivik.android.R

/**
 * The private constructor stops this holder from being created, so its nested types and companion
 * functions are the whole surface; nothing reads or writes an instance of it.
 */
class BoardFragmentDirections private constructor() {
  /**
   * Holds the values for the board info route; because it is a data class, two requests with the
   * same spaceId, boardId and canEdit compare equal and hash alike, while actionId is a body
   * property and is left out of equals.
   */
  private data class ActionBoardFragmentToBoardInfoFragment(
    val spaceId: Long,
    val boardId: Long,
    val canEdit: Boolean = true) : NavDirections {
    /**
     * A resource id fixed per class, so every instance of this type targets the same action
     * whatever values it carries.
     */
    override val actionId: Int = R.id.action_boardFragment_to_boardInfoFragment

    /**
     * A computed getter rather than a stored Bundle: each read builds a new Bundle, so a caller
     * that changes the returned Bundle does not change this request or later reads of it.
     */
    override val arguments: Bundle
        get() {
      // The key strings below are exactly what the target receives in its arguments, so renaming a
      // key here changes what it can look up, even though the Kotlin property name stays the same.
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      result.putBoolean("canEdit", this.canEdit)
      return result
    }
  }

  /**
   * Both ids default to -1L and are written into the Bundle unchanged; nothing here checks them,
   * so calling the factory with no arguments sends spaceId = -1 and boardId = -1.
   */
  private data class ActionBoardFragmentToBoardTypeDialogFragment(
    val spaceId: Long = -1L,
    val boardId: Long = -1L) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_boardTypeDialogFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      return result
    }
  }

  /**
   * Same shape and defaults as the board type request (two longs, -1L each); only actionId
   * differs, so the two send identical Bundles to different routes.
   */
  private data class ActionBoardFragmentToBoardPermissionsDialogFragment(
    val spaceId: Long = -1L,
    val boardId: Long = -1L) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_boardPermissionsDialogFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      return result
    }
  }

  /**
   * Unlike the -1L defaults above, the ids here default to 0 and boardName to an empty string, so
   * a call with no arguments sends spaceId = 0, boardId = 0 and boardName = "".
   */
  private data class ActionBoardFragmentToArchiveTrashFragment(
    val spaceId: Long = 0,
    val boardId: Long = 0,
    val boardName: String = "") : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_archiveTrashFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      result.putString("boardName", this.boardName)
      return result
    }
  }

  /**
   * The widest request here: three required ids plus six optional values; commentId and fileId
   * default to -1L, viewId to 0, both flags to false and eventString to null.
   */
  private data class ActionBoardFragmentToTaskFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val showComments: Boolean = false,
    val showFiles: Boolean = false,
    val commentId: Long = -1L,
    val fileId: Long = -1L,
    val viewId: Long = 0,
    val eventString: String? = null) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_taskFragment

    override val arguments: Bundle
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
      // Bundle accepts a null String, so when eventString is left at its null default the key is
      // still present but holds null rather than being absent.
      result.putString("eventString", this.eventString)
      return result
    }
  }

  /**
   * Carries no spaceId or boardId at all, only the group, an optional status key and a lock flag,
   * so the target gets nothing else from this request.
   */
  private data class ActionBoardFragmentToCreateItemDialogFragment(
    val itemGroupId: Long,
    val itemStatusKey: String?,
    val itemLocked: Boolean) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_createItemDialogFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("itemGroupId", this.itemGroupId)
      // itemStatusKey is nullable and has no default, so a caller must pass it explicitly even
      // when passing null, and a null is stored under the key as is.
      result.putString("itemStatusKey", this.itemStatusKey)
      result.putBoolean("itemLocked", this.itemLocked)
      return result
    }
  }

  /**
   * Needs a non-null attribute key, so the Kotlin types rule out a null itemAttributeKey here,
   * unlike the nullable strings elsewhere in this file.
   */
  private data class ActionBoardFragmentToFieldOptionsFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeKey: String) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_fieldOptionsFragment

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
   * Matches the field options request plus a required canEdit flag with no default, so each caller
   * must decide the edit permission itself.
   */
  private data class ActionBoardFragmentToFieldDescriptionFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeKey: String,
    val canEdit: Boolean) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_fieldDescriptionFragment

    override val arguments: Bundle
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
   * One of several attribute editors that share the same six values (space, board, item, attribute
   * id, name and key); they differ only in actionId, so the target is chosen purely by which
   * factory is called.
   */
  private data class ActionBoardFragmentToRichTextAttributeFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_richTextAttributeFragment

    override val arguments: Bundle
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
   * The status editor adds a required canManage flag to the shared six attribute values, stored as
   * a boolean entry after the string keys.
   */
  private data class ActionBoardFragmentToStatusTypeFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String,
    val canManage: Boolean) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_statusTypeFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      result.putLong("itemId", this.itemId)
      result.putLong("itemAttributeId", this.itemAttributeId)
      result.putString("itemAttributeName", this.itemAttributeName)
      result.putString("itemAttributeKey", this.itemAttributeKey)
      // The only boolean in this Bundle; if a caller passes false, the target sees false rather
      // than a missing key, since every property is always written.
      result.putBoolean("canManage", this.canManage)
      return result
    }
  }

  /**
   * Same six attribute values as the rich text request, with no flag, sent to the person attribute
   * route.
   */
  private data class ActionBoardFragmentToPersonAttributeFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_personAttributeFragment

    override val arguments: Bundle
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
   * Mirrors the status request field for field, including the required canManage, but targets the
   * tag attribute route.
   */
  private data class ActionBoardFragmentToTagAttributeFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String,
    val canManage: Boolean) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_tagAttributeFragment

    override val arguments: Bundle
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
   * Same six attribute values, sent to the text attribute route; both strings are non-null, so
   * empty text must be passed as "".
   */
  private data class ActionBoardFragmentToTextAttributeFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_textAttributeFragment

    override val arguments: Bundle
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
   * Same six attribute values, sent to the number attribute route; the attribute value itself is
   * not carried, only ids, name and key.
   */
  private data class ActionBoardFragmentToNumberAttributeFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_numberAttributeFragment

    override val arguments: Bundle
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
   * Same six attribute values, sent to the link attribute route.
   */
  private data class ActionBoardFragmentToLinkAttributeFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_linkAttributeFragment

    override val arguments: Bundle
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
   * Same six attribute values, sent to the date attribute route.
   */
  private data class ActionBoardFragmentToDateAttributeFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_dateAttributeFragment

    override val arguments: Bundle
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
   * Same six attribute values, sent to the timeline attribute route; it is the last request in
   * this group of attribute editors.
   */
  private data class ActionBoardFragmentToTimelineAttributeFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_timelineAttributeFragment

    override val arguments: Bundle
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
   * Every value has a default: ids -1L, boardViewId 0, both flags true, so a bare call sends
   * spaceId = -1, boardId = -1, boardViewId = 0, canEdit = true and applyFilterToSubitems = true.
   */
  private data class ActionBoardFragmentToFiltersFragment(
    val spaceId: Long = -1L,
    val boardId: Long = -1L,
    val boardViewId: Long = 0,
    val canEdit: Boolean = true,
    val applyFilterToSubitems: Boolean = true) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_filtersFragment

    override val arguments: Bundle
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
   * Same first four values and defaults as the filters request, without applyFilterToSubitems; the
   * view is identified by boardViewId, not viewId.
   */
  private data class ActionBoardFragmentToColumnVisibilityDialogFragment(
    val spaceId: Long = -1L,
    val boardId: Long = -1L,
    val boardViewId: Long = 0,
    val canEdit: Boolean = true) : NavDirections {
    override val actionId: Int =
        R.id.action_boardFragment_to_columnVisibilityDialogFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      result.putLong("boardViewId", this.boardViewId)
      result.putBoolean("canEdit", this.canEdit)
      return result
    }
  }

  /**
   * Same values and defaults as the column visibility request, sent to the sort route; the two
   * Bundles match key for key.
   */
  private data class ActionBoardFragmentToSortFragment(
    val spaceId: Long = -1L,
    val boardId: Long = -1L,
    val boardViewId: Long = 0,
    val canEdit: Boolean = true) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_sortFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      result.putLong("boardViewId", this.boardViewId)
      result.putBoolean("canEdit", this.canEdit)
      return result
    }
  }

  /**
   * Uses its own keys "oldName" and "id" rather than the spaceId or boardId keys seen elsewhere;
   * oldName may be null and has no default, so callers pass it explicitly.
   */
  private data class ActionBoardFragmentToRenameBoardViewDialogFragment(
    val oldName: String?,
    val id: Long) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_renameBoardViewDialogFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putString("oldName", this.oldName)
      result.putLong("id", this.id)
      return result
    }
  }

  /**
   * All four ids are required; the view id here uses the key "viewId", the same key the task
   * request uses, not "boardViewId".
   */
  private data class ActionBoardFragmentToItemInfoFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val viewId: Long) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_itemInfoFragment

    override val arguments: Bundle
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
   * Carries only space, board and item ids, so the target learns nothing about a destination group
   * from this request.
   */
  private data class ActionBoardFragmentToMoveToGroupFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_moveToGroupFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      result.putLong("itemId", this.itemId)
      return result
    }
  }

  /**
   * typeOfScreen is the only Int in this file; the target receives it as an int entry, so it must
   * be read as an int, not as a long.
   */
  private data class ActionBoardFragmentToConvertToSubitemAndChangeParentFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val typeOfScreen: Int) : NavDirections {
    override val actionId: Int =
        R.id.action_boardFragment_to_convertToSubitemAndChangeParentFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      result.putLong("itemId", this.itemId)
      // putInt, not putLong, matches the Int property; changing the property to Long would change
      // the entry's type in the Bundle.
      result.putInt("typeOfScreen", this.typeOfScreen)
      return result
    }
  }

  /**
   * entityName defaults to an empty string, not null, so the key always holds a non-null String
   * even when the caller omits it.
   */
  private data class ActionBoardFragmentToDuplicateItemFragment(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val entityName: String = "") : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_duplicateItemFragment

    override val arguments: Bundle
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
   * All three ids are required with no defaults; the view is sent under "boardViewId", as in the
   * filters, column and sort requests.
   */
  private data class ActionBoardFragmentToChooseKanbanStatusDialogFragment(
    val spaceId: Long,
    val boardId: Long,
    val boardViewId: Long) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_chooseKanbanStatusDialogFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      result.putLong("boardViewId", this.boardViewId)
      return result
    }
  }

  /**
   * viewType is the only required value and comes first, so the rest can be omitted; defaults are
   * -1L for spaceId, boardId and itemId, 0 for viewId, null for both strings and true for
   * applyFilterToSubitems.
   */
  private data class ActionBoardFragmentToSubItemsPreviewFragment(
    val viewType: String,
    val spaceId: Long = -1L,
    val boardId: Long = -1L,
    val viewId: Long = 0,
    val itemId: Long = -1L,
    val searchQuery: String? = null,
    val message: String? = null,
    val applyFilterToSubitems: Boolean = true) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_subItemsPreviewFragment

    /**
     * The Bundle is filled in a different order from the constructor (viewType after searchQuery),
     * which has no effect because entries are looked up by key, not by position.
     */
    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      result.putLong("viewId", this.viewId)
      result.putLong("itemId", this.itemId)
      result.putString("searchQuery", this.searchQuery)
      result.putString("viewType", this.viewType)
      result.putString("message", this.message)
      result.putBoolean("applyFilterToSubitems", this.applyFilterToSubitems)
      return result
    }
  }

  /**
   * The smallest typed request: two required ids and nothing else, sent to the members route.
   */
  private data class ActionBoardFragmentToBoardMembersFragment(
    val spaceId: Long,
    val boardId: Long) : NavDirections {
    override val actionId: Int = R.id.action_boardFragment_to_boardMembersFragment

    override val arguments: Bundle
        get() {
      val result = Bundle()
      result.putLong("spaceId", this.spaceId)
      result.putLong("boardId", this.boardId)
      return result
    }
  }

  /**
   * Each factory passes every argument to its private type, so the data class defaults never apply
   * through these calls; the defaults that take effect are the ones declared on each factory,
   * which repeat the class defaults here.
   */
  companion object {
    /**
     * Returns the private type as NavDirections, so a caller can read actionId and arguments but
     * not spaceId or the other typed properties.
     */
    fun actionBoardFragmentToBoardInfoFragment(
      spaceId: Long,
      boardId: Long,
      canEdit: Boolean = true
    ): NavDirections = ActionBoardFragmentToBoardInfoFragment(spaceId, boardId, canEdit)

    fun actionBoardFragmentToBoardTypeDialogFragment(
      spaceId: Long = -1L,
      boardId: Long = -1L
    ): NavDirections = ActionBoardFragmentToBoardTypeDialogFragment(spaceId, boardId)

    fun actionBoardFragmentToBoardPermissionsDialogFragment(
      spaceId: Long = -1L,
      boardId: Long = -1L
    ): NavDirections = ActionBoardFragmentToBoardPermissionsDialogFragment(spaceId, boardId)

    fun actionBoardFragmentToArchiveTrashFragment(
      spaceId: Long = 0,
      boardId: Long = 0,
      boardName: String = ""
    ): NavDirections = ActionBoardFragmentToArchiveTrashFragment(spaceId, boardId, boardName)

    /**
     * Forwards all nine values in constructor order; with named arguments a caller can set just
     * commentId, e.g. commentId = 5 gives showComments = false, fileId = -1 and viewId = 0
     * alongside it.
     */
    fun actionBoardFragmentToTaskFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      showComments: Boolean = false,
      showFiles: Boolean = false,
      commentId: Long = -1L,
      fileId: Long = -1L,
      viewId: Long = 0,
      eventString: String? = null
    ): NavDirections = ActionBoardFragmentToTaskFragment(spaceId, boardId, itemId,
        showComments, showFiles, commentId, fileId, viewId, eventString)

    /**
     * No parameter has a default, so all three values, including a possibly null itemStatusKey,
     * must be given.
     */
    fun actionBoardFragmentToCreateItemDialogFragment(
      itemGroupId: Long,
      itemStatusKey: String?,
      itemLocked: Boolean
    ): NavDirections = ActionBoardFragmentToCreateItemDialogFragment(itemGroupId, itemStatusKey,
        itemLocked)

    fun actionBoardFragmentToFieldOptionsFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String
    ): NavDirections = ActionBoardFragmentToFieldOptionsFragment(spaceId, boardId, itemAttributeKey)

    fun actionBoardFragmentToFieldDescriptionFragment(
      spaceId: Long,
      boardId: Long,
      itemAttributeKey: String,
      canEdit: Boolean
    ): NavDirections = ActionBoardFragmentToFieldDescriptionFragment(spaceId, boardId,
        itemAttributeKey, canEdit)

    fun actionBoardFragmentToRichTextAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections = ActionBoardFragmentToRichTextAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    fun actionBoardFragmentToStatusTypeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
      canManage: Boolean
    ): NavDirections = ActionBoardFragmentToStatusTypeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey, canManage)

    fun actionBoardFragmentToPersonAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections = ActionBoardFragmentToPersonAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    fun actionBoardFragmentToTagAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String,
      canManage: Boolean
    ): NavDirections = ActionBoardFragmentToTagAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey, canManage)

    fun actionBoardFragmentToTextAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections = ActionBoardFragmentToTextAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    fun actionBoardFragmentToNumberAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections = ActionBoardFragmentToNumberAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    fun actionBoardFragmentToLinkAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections = ActionBoardFragmentToLinkAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    fun actionBoardFragmentToDateAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections = ActionBoardFragmentToDateAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    fun actionBoardFragmentToTimelineAttributeFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      itemAttributeId: Long,
      itemAttributeName: String,
      itemAttributeKey: String
    ): NavDirections = ActionBoardFragmentToTimelineAttributeFragment(spaceId, boardId, itemId,
        itemAttributeId, itemAttributeName, itemAttributeKey)

    /**
     * With only boardViewId = 3 supplied, the request carries spaceId = -1, boardId = -1,
     * boardViewId = 3 and both flags true.
     */
    fun actionBoardFragmentToFiltersFragment(
      spaceId: Long = -1L,
      boardId: Long = -1L,
      boardViewId: Long = 0,
      canEdit: Boolean = true,
      applyFilterToSubitems: Boolean = true
    ): NavDirections = ActionBoardFragmentToFiltersFragment(spaceId, boardId, boardViewId, canEdit,
        applyFilterToSubitems)

    fun actionBoardFragmentToColumnVisibilityDialogFragment(
      spaceId: Long = -1L,
      boardId: Long = -1L,
      boardViewId: Long = 0,
      canEdit: Boolean = true
    ): NavDirections = ActionBoardFragmentToColumnVisibilityDialogFragment(spaceId, boardId,
        boardViewId, canEdit)

    fun actionBoardFragmentToSortFragment(
      spaceId: Long = -1L,
      boardId: Long = -1L,
      boardViewId: Long = 0,
      canEdit: Boolean = true
    ): NavDirections = ActionBoardFragmentToSortFragment(spaceId, boardId, boardViewId, canEdit)

    /**
     * Takes the old name first and the id second, matching the order of the private type's
     * constructor.
     */
    fun actionBoardFragmentToRenameBoardViewDialogFragment(oldName: String?, id: Long):
        NavDirections = ActionBoardFragmentToRenameBoardViewDialogFragment(oldName, id)

    fun actionBoardFragmentToItemInfoFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      viewId: Long
    ): NavDirections = ActionBoardFragmentToItemInfoFragment(spaceId, boardId, itemId, viewId)

    fun actionBoardFragmentToMoveToGroupFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long
    ): NavDirections = ActionBoardFragmentToMoveToGroupFragment(spaceId, boardId, itemId)

    /**
     * typeOfScreen is passed through unchanged; no range or value check is made here.
     */
    fun actionBoardFragmentToConvertToSubitemAndChangeParentFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      typeOfScreen: Int
    ): NavDirections = ActionBoardFragmentToConvertToSubitemAndChangeParentFragment(spaceId,
        boardId, itemId, typeOfScreen)

    fun actionBoardFragmentToDuplicateItemFragment(
      spaceId: Long,
      boardId: Long,
      itemId: Long,
      entityName: String = ""
    ): NavDirections = ActionBoardFragmentToDuplicateItemFragment(spaceId, boardId, itemId,
        entityName)

    /**
     * Uses the library's ActionOnlyNavDirections, which carries only the action id, so this route
     * sends an empty argument Bundle and no custom type is needed.
     */
    fun actionBoardFragmentToBoardSubscriptionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_boardFragment_to_boardSubscriptionsFragment)

    fun actionBoardFragmentToChooseKanbanStatusDialogFragment(
      spaceId: Long,
      boardId: Long,
      boardViewId: Long
    ): NavDirections = ActionBoardFragmentToChooseKanbanStatusDialogFragment(spaceId, boardId,
        boardViewId)

    /**
     * Forwards the values in constructor order with viewType first; for example viewType "x" and
     * itemId 9 give spaceId = -1, boardId = -1, viewId = 0 and both strings null.
     */
    fun actionBoardFragmentToSubItemsPreviewFragment(
      viewType: String,
      spaceId: Long = -1L,
      boardId: Long = -1L,
      viewId: Long = 0,
      itemId: Long = -1L,
      searchQuery: String? = null,
      message: String? = null,
      applyFilterToSubitems: Boolean = true
    ): NavDirections = ActionBoardFragmentToSubItemsPreviewFragment(viewType, spaceId, boardId,
        viewId, itemId, searchQuery, message, applyFilterToSubitems)

    /**
     * Both ids are required; the result carries exactly the two long entries spaceId and boardId.
     */
    fun actionBoardFragmentToBoardMembersFragment(
      spaceId: Long,
      boardId: Long
    ): NavDirections = ActionBoardFragmentToBoardMembersFragment(spaceId, boardId)
  }
}
