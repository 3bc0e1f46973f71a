/*
 * Carries the workspace and board ids for the add-subscriptions screen as navigation arguments and
 * converts them to and from a Bundle or a SavedStateHandle. Both ids are required: each reader
 * throws IllegalArgumentException when a key is absent. Writers and readers share the literal keys
 * "workspaceId" and "boardId", so those strings must stay in step.
 */
package com.valvivik.android.ui.board.subscriptions

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Both ids are non-null Longs with no defaults, so an instance written by toBundle or
 * toSavedStateHandle reads back equal through the matching reader.
 */
data class BoardAddSubscriptionsFragmentArgs(
  val workspaceId: Long,
  val boardId: Long,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("workspaceId", this.workspaceId)
    result.putLong("boardId", this.boardId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("workspaceId", this.workspaceId)
    result.set("boardId", this.boardId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BoardAddSubscriptionsFragmentArgs {
      // Sets the bundle's class loader before any value is read.
      bundle.classLoader = BoardAddSubscriptionsFragmentArgs::class.java.classLoader
      val __workspaceId : Long
      // containsKey is checked first because getLong returns 0 for a missing key, which would look
      // the same as a real id of 0.
      if (bundle.containsKey("workspaceId")) {
        __workspaceId = bundle.getLong("workspaceId")
      } else {
        throw IllegalArgumentException("Required argument \"workspaceId\" is missing and does not have an android:defaultValue")
      }
      val __boardId : Long
      if (bundle.containsKey("boardId")) {
        __boardId = bundle.getLong("boardId")
      } else {
        throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
      }
      return BoardAddSubscriptionsFragmentArgs(__workspaceId, __boardId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        BoardAddSubscriptionsFragmentArgs {
      val __workspaceId : Long?
      if (savedStateHandle.contains("workspaceId")) {
        __workspaceId = savedStateHandle["workspaceId"]
        // A key present with a null value is rejected separately from a missing key, since the
        // handle can hold null while the id type cannot.
        if (__workspaceId == null) {
          throw IllegalArgumentException("Argument \"workspaceId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"workspaceId\" is missing and does not have an android:defaultValue")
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
      return BoardAddSubscriptionsFragmentArgs(__workspaceId, __boardId)
    }
  }
}
