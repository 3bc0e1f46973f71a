/*
 * Holds the three navigation arguments for the status filter screen (a key, a title and an icon
 * resource id) and moves them into and out of a Bundle or a SavedStateHandle. toBundle pairs with
 * fromBundle, and toSavedStateHandle pairs with fromSavedStateHandle. Each pair uses the same
 * string names, so renaming a name on one side stops the other side from finding it. All three
 * arguments are required and none may be null; each reader throws IllegalArgumentException at the
 * first one that fails.
 */
package com.valvivik.android.ui.board.filters.status_filter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * As a data class, two instances with the same key, title and icon id compare equal, and copy can
 * change one argument while keeping the others.
 */
data class StatusFilterFragmentArgs(
  val key: String,
  val title: String,
  val categoryIconRes: Int
) : NavArgs {
  /**
   * Builds a new Bundle on each call, and fromBundle reads it back into an equal instance.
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
    fun fromBundle(bundle: Bundle): StatusFilterFragmentArgs {
      // Sets the class loader on the caller's own bundle before any read, so the passed Bundle is
      // changed as well.
      bundle.classLoader = StatusFilterFragmentArgs::class.java.classLoader
      val __key : String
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
      // Only presence is checked here, because Bundle.getInt returns 0 when the stored value is
      // not an Int, so an icon id stored under another type arrives as 0 instead of failing.
      if (bundle.containsKey("categoryIconRes")) {
        __categoryIconRes = bundle.getInt("categoryIconRes")
      } else {
        throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
      }
      return StatusFilterFragmentArgs(__key, __title, __categoryIconRes)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StatusFilterFragmentArgs {
      // Checks run key, then title, then categoryIconRes. If several are absent, the error names
      // the first one in that order.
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
      return StatusFilterFragmentArgs(__key, __title, __categoryIconRes)
    }
  }
}
