/*
 * Holds the two navigation arguments of a color picker dialog, a nullable color name and a Long
 * id, and converts them to and from a Bundle or a SavedStateHandle. The to-methods write each
 * field under its property name, and the companion's from-methods read the same keys back, so the
 * key strings must match on both sides. Neither argument has a default, so a missing key throws
 * IllegalArgumentException.
 */
package com.valvivik.android.ui.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class GroupColorPickerDialogFragmentArgs(
  public val selectedColorName: String?,
  public val id: Long,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // A null selectedColorName is stored as is, and the readers accept a present key that holds
    // null.
    result.putString("selectedColorName", this.selectedColorName)
    result.putLong("id", this.id)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("selectedColorName", this.selectedColorName)
    result.set("id", this.id)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): GroupColorPickerDialogFragmentArgs {
      // Points the bundle at this class's class loader before any value is read from it.
      bundle.classLoader = GroupColorPickerDialogFragmentArgs::class.java.classLoader
      val __selectedColorName : String?
      if (bundle.containsKey("selectedColorName")) {
        __selectedColorName = bundle.getString("selectedColorName")
      } else {
        throw IllegalArgumentException("Required argument \"selectedColorName\" is missing and does not have an android:defaultValue")
      }
      val __id : Long
      // The containsKey check is what makes a missing id an error, because getLong alone would
      // return 0 for an absent key.
      if (bundle.containsKey("id")) {
        __id = bundle.getLong("id")
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      return GroupColorPickerDialogFragmentArgs(__selectedColorName, __id)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        GroupColorPickerDialogFragmentArgs {
      val __selectedColorName : String?
      if (savedStateHandle.contains("selectedColorName")) {
        __selectedColorName = savedStateHandle["selectedColorName"]
      } else {
        throw IllegalArgumentException("Required argument \"selectedColorName\" is missing and does not have an android:defaultValue")
      }
      // The handle returns boxed, nullable values, so a present "id" mapped to null is rejected
      // here before it can reach the non-null Long property.
      val __id : Long?
      if (savedStateHandle.contains("id")) {
        __id = savedStateHandle["id"]
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      return GroupColorPickerDialogFragmentArgs(__selectedColorName, __id)
    }
  }
}
