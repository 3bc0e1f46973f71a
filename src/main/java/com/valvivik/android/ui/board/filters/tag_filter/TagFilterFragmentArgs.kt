/*
 * Carries the key, title and icon resource id that open the tag filter screen, and converts them
 * to and from a Bundle or a SavedStateHandle under the names "key", "title" and "categoryIconRes".
 * A writer and its matching reader must keep those names identical. Reading fails with
 * IllegalArgumentException as soon as an argument is absent, or when a string or the icon id is
 * null. No argument has a fallback value.
 */
package com.valvivik.android.ui.board.filters.tag_filter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TagFilterFragmentArgs(
  val key: String,
  val title: String,
  val categoryIconRes: Int
) : NavArgs {
  /**
   * Each call returns a separate Bundle, so changing one Bundle does not change another one made
   * from the same args.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("key", this.key)
    result.putString("title", this.title)
    result.putInt("categoryIconRes", this.categoryIconRes)
    return result
  }

  /**
   * The icon id is boxed as an Int, and fromSavedStateHandle later rejects it if the value under
   * that name is null.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("key", this.key)
    result.set("title", this.title)
    result.set("categoryIconRes", this.categoryIconRes)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TagFilterFragmentArgs {
      // The class loader is assigned before reading so the bundle uses this class's loader. This
      // also changes the bundle the caller passed in.
      bundle.classLoader = TagFilterFragmentArgs::class.java.classLoader
      val __key : String
      if (bundle.containsKey("key")) {
        // An entry that is present but holds null fails with the "non-null" message, separately
        // from the "missing" message in the else branch.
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
      if (bundle.containsKey("categoryIconRes")) {
        // containsKey is the only guard: a value of another type under this name reads as 0 and is
        // not rejected.
        __categoryIconRes = bundle.getInt("categoryIconRes")
      } else {
        throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
      }
      return TagFilterFragmentArgs(__key, __title, __categoryIconRes)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TagFilterFragmentArgs {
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
        // Unlike the Bundle path, a null stored here is caught explicitly, because reading from
        // the handle gives a nullable Int.
        __categoryIconRes = savedStateHandle["categoryIconRes"]
        if (__categoryIconRes == null) {
          throw IllegalArgumentException("Argument \"categoryIconRes\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
      }
      return TagFilterFragmentArgs(__key, __title, __categoryIconRes)
    }
  }
}
