/*
 * Packs the text filter screen's key, title and icon resource id into a Bundle or a
 * SavedStateHandle and rebuilds them from either one. Data written by toBundle or
 * toSavedStateHandle is read back by the matching from method with the same three names, giving an
 * instance equal to the original. Each reader checks key, title and categoryIconRes in that order.
 * It throws IllegalArgumentException at the first argument that is absent or null.
 */
package com.valvivik.android.ui.board.filters.text_filter

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TextFilterFragmentArgs(
  val key: String,
  val title: String,
  val categoryIconRes: Int
) : NavArgs {
  /**
   * Puts the two strings and the icon id under fixed names; fromBundle expects exactly these
   * names.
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
    fun fromBundle(bundle: Bundle): TextFilterFragmentArgs {
      // Assigns this class's loader to the passed bundle before reading, which changes the
      // caller's object.
      bundle.classLoader = TextFilterFragmentArgs::class.java.classLoader
      val __key : String
      if (bundle.containsKey("key")) {
        __key = bundle.getString("key") ?:
            throw IllegalArgumentException("Argument \"key\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"key\" is missing and does not have an android:defaultValue")
      }
      val __title : String
      if (bundle.containsKey("title")) {
        // A stored null title is treated as an error, not as an empty title.
        __title = bundle.getString("title") ?:
            throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __categoryIconRes : Int
      if (bundle.containsKey("categoryIconRes")) {
        // Bundle.getInt gives 0 for a value of the wrong type, so the presence check alone lets
        // such a value through as 0.
        __categoryIconRes = bundle.getInt("categoryIconRes")
      } else {
        throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
      }
      return TextFilterFragmentArgs(__key, __title, __categoryIconRes)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TextFilterFragmentArgs {
      val __key : String?
      if (savedStateHandle.contains("key")) {
        // Looks up "key" in the handle and checks the result for null right away, so a null entry
        // fails here before title is read.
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
        // A null under this name throws, so an icon id of null never reaches the constructor.
        __categoryIconRes = savedStateHandle["categoryIconRes"]
        if (__categoryIconRes == null) {
          throw IllegalArgumentException("Argument \"categoryIconRes\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
      }
      return TextFilterFragmentArgs(__key, __title, __categoryIconRes)
    }
  }
}
