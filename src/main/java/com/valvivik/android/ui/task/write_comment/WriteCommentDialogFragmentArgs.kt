/*
 * Holds the five Long arguments of the write comment dialog: three required ids and two reply ids
 * that default to -1L. toBundle and toSavedStateHandle store each field under a key equal to its
 * property name. fromBundle and fromSavedStateHandle read those same keys back, so a round trip
 * gives an equal instance. A missing required key makes either reader throw
 * IllegalArgumentException, and a missing reply key becomes -1L. The key strings must stay
 * identical across all four methods.
 */
package com.valvivik.android.ui.task.write_comment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * The -1L defaults of repliesToId and repliesToUserId match the values both readers use when those
 * keys are absent.
 */
data class WriteCommentDialogFragmentArgs(
  val spaceId: Long,
  val boardId: Long,
  val itemId: Long,
  val repliesToId: Long = -1L,
  val repliesToUserId: Long = -1L,
) : NavArgs {
  
  /**
   * Every field is written, including -1L defaults, so fromBundle on this result never takes a
   * missing-key branch.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("spaceId", this.spaceId)
    result.putLong("boardId", this.boardId)
    result.putLong("itemId", this.itemId)
    result.putLong("repliesToId", this.repliesToId)
    result.putLong("repliesToUserId", this.repliesToUserId)
    return result
  }

  /**
   * The values are stored as boxed Longs, which fromSavedStateHandle reads back as Long? and then
   * checks for null.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("spaceId", this.spaceId)
    result.set("boardId", this.boardId)
    result.set("itemId", this.itemId)
    result.set("repliesToId", this.repliesToId)
    result.set("repliesToUserId", this.repliesToUserId)
    return result
  }

  companion object {
    @JvmStatic

    fun fromBundle(bundle: Bundle): WriteCommentDialogFragmentArgs {
      bundle.classLoader = WriteCommentDialogFragmentArgs::class.java.classLoader
      val __spaceId : Long
      // The key is checked first because getLong returns 0L for a missing key, which could not be
      // told apart from a real id of 0.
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
      val __itemId : Long
      if (bundle.containsKey("itemId")) {
        __itemId = bundle.getLong("itemId")
      } else {
        throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
      }
      val __repliesToId : Long
      // For example, a bundle that holds only spaceId, boardId and itemId yields repliesToId = -1L
      // and repliesToUserId = -1L.
      if (bundle.containsKey("repliesToId")) {
        __repliesToId = bundle.getLong("repliesToId")
      } else {
        __repliesToId = -1L
      }
      val __repliesToUserId : Long
      if (bundle.containsKey("repliesToUserId")) {
        __repliesToUserId = bundle.getLong("repliesToUserId")
      } else {
        __repliesToUserId = -1L
      }
      return WriteCommentDialogFragmentArgs(__spaceId, __boardId, __itemId, __repliesToId, __repliesToUserId)
    }

    @JvmStatic

    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WriteCommentDialogFragmentArgs {
      // The type is nullable because the handle's getter can return null, so a present key mapped
      // to null is rejected separately from a missing key.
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
      val __itemId : Long?
      if (savedStateHandle.contains("itemId")) {
        __itemId = savedStateHandle["itemId"]
        if (__itemId == null) {
          throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
      }
      val __repliesToId : Long?
      if (savedStateHandle.contains("repliesToId")) {
        __repliesToId = savedStateHandle["repliesToId"]
        if (__repliesToId == null) {
          throw IllegalArgumentException("Argument \"repliesToId\" of type long does not support null values")
        }
      } else {
        __repliesToId = -1L
      }
      val __repliesToUserId : Long?
      if (savedStateHandle.contains("repliesToUserId")) {
        __repliesToUserId = savedStateHandle["repliesToUserId"]
        if (__repliesToUserId == null) {
          throw IllegalArgumentException("Argument \"repliesToUserId\" of type long does not support null values")
        }
      } else {
        __repliesToUserId = -1L
      }
      // After the null checks, these local vals are smart-cast to non-null Long for the
      // constructor.
      return WriteCommentDialogFragmentArgs(__spaceId, __boardId, __itemId, __repliesToId, __repliesToUserId)
    }
  }
}
