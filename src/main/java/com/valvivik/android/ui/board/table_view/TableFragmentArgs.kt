/*
 * Holds the navigation arguments for the table screen and converts them to and from a Bundle or a
 * SavedStateHandle. Both directions use the same four string keys. spaceId, boardId and
 * boardViewId are required, and a missing key makes either reader throw IllegalArgumentException.
 * itemId is optional and falls back to -1 in the constructor and in both readers.
 */
package com.valvivik.android.ui.board.table_view

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TableFragmentArgs(
  val spaceId: Long,
  val boardId: Long,
  val boardViewId: Long,
  val itemId: Long = -1
) : NavArgs {
  /**
   * All four keys are written, itemId included even when it is -1, so fromBundle restores exactly
   * these values.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("spaceId", this.spaceId)
    result.putLong("boardId", this.boardId)
    result.putLong("boardViewId", this.boardViewId)
    result.putLong("itemId", this.itemId)
    return result
  }

  /**
   * Stores the same keys as toBundle, so fromSavedStateHandle can rebuild an equal instance.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("spaceId", this.spaceId)
    result.set("boardId", this.boardId)
    result.set("boardViewId", this.boardViewId)
    result.set("itemId", this.itemId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TableFragmentArgs {
      bundle.classLoader = TableFragmentArgs::class.java.classLoader
      val __spaceId : Long
      // getLong returns 0 for an absent key. The presence check is what separates a missing
      // argument from a real zero.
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
      val __boardViewId : Long
      if (bundle.containsKey("boardViewId")) {
        __boardViewId = bundle.getLong("boardViewId")
      } else {
        throw IllegalArgumentException("Required argument \"boardViewId\" is missing and does not have an android:defaultValue")
      }
      val __itemId : Long
      if (bundle.containsKey("itemId")) {
        __itemId = bundle.getLong("itemId")
      } else {
        // An absent itemId is not an error; it takes the same -1 default as the constructor.
        __itemId = -1L
      }
      return TableFragmentArgs(__spaceId, __boardId, __boardViewId, __itemId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TableFragmentArgs {
      val __spaceId : Long?
      if (savedStateHandle.contains("spaceId")) {
        // The generic get can return null for a key that is present but holds null, so presence
        // alone is not enough and null is rejected separately.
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
      val __boardViewId : Long?
      if (savedStateHandle.contains("boardViewId")) {
        __boardViewId = savedStateHandle["boardViewId"]
        if (__boardViewId == null) {
          throw IllegalArgumentException("Argument \"boardViewId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"boardViewId\" is missing and does not have an android:defaultValue")
      }
      val __itemId : Long?
      if (savedStateHandle.contains("itemId")) {
        // Unlike an absent key, an itemId key holding null throws instead of falling back to -1.
        __itemId = savedStateHandle["itemId"]
        if (__itemId == null) {
          throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
        }
      } else {
        __itemId = -1L
      }
      return TableFragmentArgs(__spaceId, __boardId, __boardViewId, __itemId)
    }
  }
}
