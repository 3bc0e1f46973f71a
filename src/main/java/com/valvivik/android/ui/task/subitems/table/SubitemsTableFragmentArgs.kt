/*
 * Carries four Long navigation arguments for the subitems table screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys spaceId, boardId, viewId and itemId. The
 * to-methods write every field, and the from-methods read the fields back in the same order.
 * Reading throws IllegalArgumentException when spaceId, boardId or viewId is absent, while itemId
 * falls back to -1L. A round trip through either pair gives back an equal instance.
 */
package com.valvivik.android.ui.task.subitems.table

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * itemId defaults to -1L here, and both readers use that same value when the key is missing, so
 * all three construction paths agree.
 */
data class SubitemsTableFragmentArgs(
  val spaceId: Long,
  val boardId: Long,
  val viewId: Long,
  val itemId: Long = -1L
) : NavArgs {
  @Suppress("CyclomaticComplexMethod")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("spaceId", this.spaceId)
    result.putLong("boardId", this.boardId)
    result.putLong("viewId", this.viewId)
    result.putLong("itemId", this.itemId)
    return result
  }

  @Suppress("CyclomaticComplexMethod")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("spaceId", this.spaceId)
    result.set("boardId", this.boardId)
    result.set("viewId", this.viewId)
    result.set("itemId", this.itemId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SubitemsTableFragmentArgs {
      // Sets this class's loader on the bundle before any key is read.
      bundle.setClassLoader(SubitemsTableFragmentArgs::class.java.classLoader)
      val __spaceId : Long
      // containsKey is checked first because getLong returns 0 for a missing key, which would
      // otherwise pass silently as an id.
      if (bundle.containsKey("spaceId")) {
        __spaceId = bundle.getLong("spaceId")
      } else {
        throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
      }
      val __boardId : Long
      if (bundle.containsKey("boardId")) {
        __boardId = bundle.getLong("boardId")
      } else {
        throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
      }
      val __viewId : Long
      if (bundle.containsKey("viewId")) {
        __viewId = bundle.getLong("viewId")
      } else {
        throw IllegalArgumentException("Required argument \"viewId\" is missing and does not have an android:defaultValue")
      }
      // A missing itemId is not an error: a bundle holding only spaceId, boardId and viewId yields
      // itemId = -1L.
      val __itemId : Long
      if (bundle.containsKey("itemId")) {
        __itemId = bundle.getLong("itemId")
      } else {
        __itemId = -1L
      }
      return SubitemsTableFragmentArgs(__spaceId, __boardId, __viewId, __itemId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SubitemsTableFragmentArgs {
      // Values are read as Long? because a present key can still hold null in a SavedStateHandle,
      // and that case throws its own message, separate from the missing-key case.
      val __spaceId : Long?
      if (savedStateHandle.contains("spaceId")) {
        __spaceId = savedStateHandle["spaceId"]
        if (__spaceId == null) {
          throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
      }
      val __boardId : Long?
      if (savedStateHandle.contains("boardId")) {
        __boardId = savedStateHandle["boardId"]
        if (__boardId == null) {
          throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
      }
      val __viewId : Long?
      if (savedStateHandle.contains("viewId")) {
        __viewId = savedStateHandle["viewId"]
        if (__viewId == null) {
          throw IllegalArgumentException("Argument \"viewId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"viewId\" is missing and does not have an android:defaultValue")
      }
      val __itemId : Long?
      if (savedStateHandle.contains("itemId")) {
        __itemId = savedStateHandle["itemId"]
        if (__itemId == null) {
          throw
              IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
        }
      } else {
        // Only an absent key falls back to -1L; a present itemId key holding null still throws
        // above.
        __itemId = -1L
      }
      // Each value that is still Long? has either passed its null check or been set to -1L, so all
      // four smart-cast to Long here.
      return SubitemsTableFragmentArgs(__spaceId, __boardId, __viewId, __itemId)
    }
  }
}
