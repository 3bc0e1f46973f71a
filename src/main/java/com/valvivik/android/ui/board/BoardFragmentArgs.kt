/*
 * Holds the board screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle, using keys spelled like the properties. When a key is absent, the ids fall
 * back to -1, viewId to 0 and the strings to null, and both from methods repeat those defaults.
 * The writers put every key, nulls included, so a round trip gives back an equal value.
 */
package com.valvivik.android.ui.board

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * An unset spaceId, boardId or itemId reads as -1 and an unset viewId as 0, so code that checks
 * for a missing id has to compare against these values.
 */
data class BoardFragmentArgs(
  val spaceId: Long = -1L,
  val boardId: Long = -1L,
  val boardName: String? = null,
  val viewId: Long = 0L,
  val orgSlug: String? = null,
  val itemId: Long = -1L,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("spaceId", this.spaceId)
    result.putLong("boardId", this.boardId)
    result.putString("boardName", this.boardName)
    result.putLong("viewId", this.viewId)
    result.putString("orgSlug", this.orgSlug)
    result.putLong("itemId", this.itemId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("spaceId", this.spaceId)
    result.set("boardId", this.boardId)
    result.set("boardName", this.boardName)
    result.set("viewId", this.viewId)
    result.set("orgSlug", this.orgSlug)
    result.set("itemId", this.itemId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BoardFragmentArgs {
      // The bundle's class loader is set to this class's loader before any value is read.
      bundle.setClassLoader(BoardFragmentArgs::class.java.classLoader)
      val __spaceId : Long
      // Example: a bundle holding only spaceId=7 and boardId=12 yields viewId 0, itemId -1 and
      // null for boardName and orgSlug.
      if (bundle.containsKey("spaceId")) {
        __spaceId = bundle.getLong("spaceId")
      } else {
        __spaceId = -1L
      }
      val __boardId : Long
      if (bundle.containsKey("boardId")) {
        __boardId = bundle.getLong("boardId")
      } else {
        __boardId = -1L
      }
      val __boardName : String?
      if (bundle.containsKey("boardName")) {
        __boardName = bundle.getString("boardName")
      } else {
        __boardName = null
      }
      val __viewId : Long
      if (bundle.containsKey("viewId")) {
        __viewId = bundle.getLong("viewId")
      } else {
        __viewId = 0L
      }
      val __orgSlug : String?
      if (bundle.containsKey("orgSlug")) {
        __orgSlug = bundle.getString("orgSlug")
      } else {
        __orgSlug = null
      }
      val __itemId : Long
      if (bundle.containsKey("itemId")) {
        __itemId = bundle.getLong("itemId")
      } else {
        __itemId = -1L
      }
      // Arguments are passed by position in the constructor's order; the four Long values would
      // still compile if swapped.
      return BoardFragmentArgs(__spaceId, __boardId, __boardName, __viewId, __orgSlug, __itemId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BoardFragmentArgs {
      // Read as a nullable Long so that a stored null is caught below, while a missing key takes
      // the default instead.
      val __spaceId : Long?
      if (savedStateHandle.contains("spaceId")) {
        __spaceId = savedStateHandle["spaceId"]
        if (__spaceId == null) {
          // A Long key that is present but null throws, unlike a missing key, which becomes -1.
          throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
        }
      } else {
        __spaceId = -1L
      }
      val __boardId : Long?
      if (savedStateHandle.contains("boardId")) {
        __boardId = savedStateHandle["boardId"]
        if (__boardId == null) {
          throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
        }
      } else {
        __boardId = -1L
      }
      val __boardName : String?
      if (savedStateHandle.contains("boardName")) {
        __boardName = savedStateHandle["boardName"]
      } else {
        __boardName = null
      }
      val __viewId : Long?
      if (savedStateHandle.contains("viewId")) {
        __viewId = savedStateHandle["viewId"]
        if (__viewId == null) {
          throw IllegalArgumentException("Argument \"viewId\" of type long does not support null values")
        }
      } else {
        __viewId = 0L
      }
      val __orgSlug : String?
      if (savedStateHandle.contains("orgSlug")) {
        __orgSlug = savedStateHandle["orgSlug"]
      } else {
        __orgSlug = null
      }
      val __itemId : Long?
      if (savedStateHandle.contains("itemId")) {
        __itemId = savedStateHandle["itemId"]
        if (__itemId == null) {
          throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
        }
      } else {
        __itemId = -1L
      }
      // Same positional order as in fromBundle.
      return BoardFragmentArgs(__spaceId, __boardId, __boardName, __viewId, __orgSlug, __itemId)
    }
  }
}
