/*
 * Holds the four navigation arguments for the convert-to-subitem screen (spaceId, boardId, itemId,
 * typeOfScreen) and converts them to and from a Bundle or a SavedStateHandle. The write methods
 * store every field under its own property name. The read methods require all four keys and throw
 * IllegalArgumentException when one is missing, because no argument has a default. For example, a
 * bundle that holds only spaceId and boardId fails at the itemId check. A value written by
 * toBundle or toSavedStateHandle therefore reads back as an equal instance.
 */
package com.valvivik.android.ui.task.convert_to_subitem

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConvertToSubitemAndChangeParentFragmentArgs(
  public val spaceId: Long,
  public val boardId: Long,
  public val itemId: Long,
  public val typeOfScreen: Int
) : NavArgs {
  /**
   * The key strings here must match the ones fromBundle checks, or reading fails with a
   * missing-argument error.
   */
  @Suppress("CanBeVal", "DEPRECATION")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("spaceId", this.spaceId)
    result.putLong("boardId", this.boardId)
    result.putLong("itemId", this.itemId)
    result.putInt("typeOfScreen", this.typeOfScreen)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["spaceId"] = this.spaceId
    result["boardId"] = this.boardId
    result["itemId"] = this.itemId
    result["typeOfScreen"] = this.typeOfScreen
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConvertToSubitemAndChangeParentFragmentArgs {
      // The class loader is set before any value is read, so unparcelling uses this class's
      // loader.
      bundle.classLoader = ConvertToSubitemAndChangeParentFragmentArgs::class.java.classLoader
      val __spaceId : Long
      // getLong returns 0 for an absent key, so the key is checked first; otherwise a missing id
      // could not be told apart from a real 0.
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
      val __typeOfScreen : Int
      if (bundle.containsKey("typeOfScreen")) {
        __typeOfScreen = bundle.getInt("typeOfScreen")
      } else {
        throw IllegalArgumentException("Required argument \"typeOfScreen\" is missing and does not have an android:defaultValue")
      }
      // The constructor arguments are positional, so their order must follow the property order
      // spaceId, boardId, itemId, typeOfScreen.
      return ConvertToSubitemAndChangeParentFragmentArgs(__spaceId, __boardId, __itemId,
          __typeOfScreen)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ConvertToSubitemAndChangeParentFragmentArgs {
      // The handle lookup can yield null, so the local is nullable; a key stored with a null value
      // is rejected with its own message, apart from a missing key.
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
      val __typeOfScreen : Int?
      if (savedStateHandle.contains("typeOfScreen")) {
        // The stored value is expected to be an Int; a value of another type under this key is not
        // converted here.
        __typeOfScreen = savedStateHandle["typeOfScreen"]
        if (__typeOfScreen == null) {
          throw IllegalArgumentException("Argument \"typeOfScreen\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"typeOfScreen\" is missing and does not have an android:defaultValue")
      }
      return ConvertToSubitemAndChangeParentFragmentArgs(__spaceId, __boardId, __itemId,
          __typeOfScreen)
    }
  }
}
