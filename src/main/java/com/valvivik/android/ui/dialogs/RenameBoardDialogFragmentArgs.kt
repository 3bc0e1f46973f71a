/*
 * Holds the navigation arguments of a board rename dialog: a nullable old name, which must be
 * present, and a canEdit flag that defaults to true. It converts them to and from a Bundle or a
 * SavedStateHandle, writing and reading each field under its property name as the key.
 */
package com.valvivik.android.ui.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class RenameBoardDialogFragmentArgs(
  public val oldName: String?,
  public val canEdit: Boolean = true,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("oldName", this.oldName)
    result.putBoolean("canEdit", this.canEdit)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("oldName", this.oldName)
    result.set("canEdit", this.canEdit)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RenameBoardDialogFragmentArgs {
      bundle.classLoader = RenameBoardDialogFragmentArgs::class.java.classLoader
      val __oldName : String?
      if (bundle.containsKey("oldName")) {
        __oldName = bundle.getString("oldName")
      } else {
        throw IllegalArgumentException("Required argument \"oldName\" is missing and does not have an android:defaultValue")
      }
      val __canEdit : Boolean
      // An absent canEdit falls back to true, matching the constructor default; for example, a
      // bundle that holds only "oldName" gives canEdit = true.
      if (bundle.containsKey("canEdit")) {
        __canEdit = bundle.getBoolean("canEdit")
      } else {
        __canEdit = true
      }
      return RenameBoardDialogFragmentArgs(__oldName, __canEdit)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RenameBoardDialogFragmentArgs {
      val __oldName : String?
      if (savedStateHandle.contains("oldName")) {
        __oldName = savedStateHandle["oldName"]
      } else {
        throw IllegalArgumentException("Required argument \"oldName\" is missing and does not have an android:defaultValue")
      }
      val __canEdit : Boolean?
      if (savedStateHandle.contains("canEdit")) {
        __canEdit = savedStateHandle["canEdit"]
        // A present key mapped to null is rejected because canEdit is a non-null Boolean, while an
        // absent key still falls back to true.
        if (__canEdit == null) {
          throw IllegalArgumentException("Argument \"canEdit\" of type boolean does not support null values")
        }
      } else {
        __canEdit = true
      }
      return RenameBoardDialogFragmentArgs(__oldName, __canEdit)
    }
  }
}
