/*
 * Carries the three navigation arguments that the text-filter screen needs: a key, a title and an
 * icon drawable resource. The arguments can be written to a Bundle or a SavedStateHandle and read
 * back from either. The same string keys are used in all four conversions, so writing with
 * toBundle and reading with fromBundle returns an equal object. The readers reject a missing or
 * null value with IllegalArgumentException instead of supplying a default.
 */
package com.valvivik.android.ui.archive_trash.filters.text_filter

import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * categoryIconRes must be a drawable resource id. Every field is required and non-null, so
 * constructing this object never needs a fallback.
 */
public data class ArchiveTrashTextFilterFragmentArgs(
  public val key: String,
  public val title: String,
  @DrawableRes
  public val categoryIconRes: Int
) : NavArgs {
  /**
   * @return this object as a Bundle to be used with Fragment arguments
   */
  @Suppress("DEPRECATION")
  public fun toBundle(): Bundle {
    // The keys written here are the same ones that fromBundle checks. Renaming one side without
    // the other would make every read throw as "missing".
    val result = Bundle()
    result.putString("key", this.key)
    result.putString("title", this.title)
    result.putInt("categoryIconRes", this.categoryIconRes)
    return result
  }

  /**
   * @return this object as a SavedStateHandle to be used with the constructor of a ViewModel when
   * using the "by navArgs" property delegate from
   * androidx.navigation:navigation-fragment-ktx artifact
   */
  @MainThread
  public fun toSavedStateHandle(): SavedStateHandle {
    // The handle is filled with the same keys, so fromSavedStateHandle can rebuild an equal object
    // from it.
    val result = SavedStateHandle()
    result.set("key", this.key)
    result.set("title", this.title)
    result.set("categoryIconRes", this.categoryIconRes)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ArchiveTrashTextFilterFragmentArgs {
      // The class loader is set on the bundle before anything is read from it, so values are
      // unpacked with this app's classes.
      bundle.setClassLoader(ArchiveTrashTextFilterFragmentArgs::class.java.classLoader)
      val __key : String
      if (bundle.containsKey("key")) {
        // A key that is present but maps to null is rejected separately from an absent key, so the
        // two cases give different error messages.
        __key = bundle.getString("key") ?: throw IllegalArgumentException("Argument \"key\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"key\" is missing and does not have an android:defaultValue")
      }
      val __title : String
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title") ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __categoryIconRes : Int
      if (bundle.containsKey("categoryIconRes")) {
        // getInt cannot report a null, so the only check needed here is containsKey. For example,
        // a bundle that holds "key" and "title" but no "categoryIconRes" reaches the throw below.
        __categoryIconRes = bundle.getInt("categoryIconRes")
      } else {
        throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
      }
      return ArchiveTrashTextFilterFragmentArgs(__key, __title, __categoryIconRes)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ArchiveTrashTextFilterFragmentArgs {
      // The handle's get returns a nullable value, so each local is declared nullable and checked
      // explicitly. After the null check, Kotlin smart-casts it to non-null for the constructor
      // call.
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
        // Even an Int comes back boxed and nullable from the handle. A stored null is therefore
        // reported as unsupported for an integer type.
        __categoryIconRes = savedStateHandle["categoryIconRes"]
        if (__categoryIconRes == null) {
          throw IllegalArgumentException("Argument \"categoryIconRes\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"categoryIconRes\" is missing and does not have an android:defaultValue")
      }
      return ArchiveTrashTextFilterFragmentArgs(__key, __title, __categoryIconRes)
    }
  }
}
