/*
 * Holds the dialog's two navigation arguments, the nullable old name and the board view id, and
 * converts them to and from a Bundle and a SavedStateHandle under the keys "oldName" and "id".
 * Both readers require each key to be present and throw IllegalArgumentException otherwise. A
 * stored null is accepted for oldName but rejected for id.
 */
package com.valvivik.android.ui.dialogs.rename_board_view

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RenameBoardViewDialogArgs(
  val oldName: String?,
  val id: Long
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("oldName", this.oldName)
    result.putLong("id", this.id)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("oldName", this.oldName)
    result.set("id", this.id)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RenameBoardViewDialogArgs {
      bundle.setClassLoader(RenameBoardViewDialogArgs::class.java.classLoader)
      val __oldName : String?
      if (bundle.containsKey("oldName")) {
        __oldName = bundle.getString("oldName")
      } else {
        throw IllegalArgumentException("Required argument \"oldName\" is missing and does not have an android:defaultValue")
      }
      val __id : Long
      if (bundle.containsKey("id")) {
        // getLong is only reached after the key check, so the id is never silently replaced by a
        // default.
        __id = bundle.getLong("id")
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      return RenameBoardViewDialogArgs(__oldName, __id)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RenameBoardViewDialogArgs {
      val __oldName : String?
      if (savedStateHandle.contains("oldName")) {
        __oldName = savedStateHandle["oldName"]
      } else {
        throw IllegalArgumentException("Required argument \"oldName\" is missing and does not have an android:defaultValue")
      }
      // Declared nullable because the handle returns a boxed value. A null is rejected below, so
      // the constructor always gets a real Long.
      val __id : Long?
      if (savedStateHandle.contains("id")) {
        __id = savedStateHandle["id"]
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      return RenameBoardViewDialogArgs(__oldName, __id)
    }
  }
}
