/*
 * Carries the three navigation arguments key, title and categoryIconRes for the trash boards
 * filter screen, and converts them to and from a Bundle or a SavedStateHandle. The writers and
 * readers use the same string keys, so renaming a key on one side breaks the other. Every argument
 * is required: both readers throw IllegalArgumentException when a key is absent or holds null, and
 * neither falls back to a default.
 */
package com.valvivik.android.ui.archive_trash.filters.boards_filter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TrashBoardsFilterFragmentArgs(
  val key: String,
  val title: String,
  val categoryIconRes: Int
) : NavArgs {
  /**
   * Writes each field under its own key; fromBundle expects exactly these keys.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("key", this.key)
    result.putString("title", this.title)
    result.putInt("categoryIconRes", this.categoryIconRes)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("key", this.key)
    result.set("title", this.title)
    result.set("categoryIconRes", this.categoryIconRes)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TrashBoardsFilterFragmentArgs {
      // Sets the class loader on the bundle before any value is read from it.
      bundle.setClassLoader(TrashBoardsFilterFragmentArgs::class.java.getClassLoader())
      val __key : String
      // containsKey is checked first because getString returns null both for a missing key and for
      // a stored null, and the two cases throw different messages.
      if (bundle.containsKey("key")) {
        __key = bundle.getString("key") ?:
            throw IllegalArgumentException("Argument \"key\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"key\" is missing and does not have an android:defaultValue")
      }
      val __title : String
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title") ?:
            throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __categoryIconRes : Int
      // getInt returns 0 for a missing key, so only the containsKey check catches an absent icon
      // resource.
      if (bundle.containsKey("categoryIconRes")) {
        __categoryIconRes = bundle.getInt("categoryIconRes")
      } else {
        throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
      }
      return TrashBoardsFilterFragmentArgs(__key, __title, __categoryIconRes)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TrashBoardsFilterFragmentArgs {
      // Values are read as nullable because the handle can hold null under a present key; each
      // null is rejected before construction.
      val __key : String?
      if (savedStateHandle.contains("key")) {
        __key = savedStateHandle["key"]
        if (__key == null) {
          throw IllegalArgumentException("Argument \"key\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"key\" is missing and does not have an android:defaultValue")
      }
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle["title"]
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __categoryIconRes : Int?
      if (savedStateHandle.contains("categoryIconRes")) {
        __categoryIconRes = savedStateHandle["categoryIconRes"]
        if (__categoryIconRes == null) {
          throw IllegalArgumentException("Argument \"categoryIconRes\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
      }
      return TrashBoardsFilterFragmentArgs(__key, __title, __categoryIconRes)
    }
  }
}
