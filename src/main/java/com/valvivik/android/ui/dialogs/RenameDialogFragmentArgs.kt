/*
 * Holds the navigation arguments of a rename dialog: a nullable old name, an Int type, a Long id
 * and an entity name that defaults to an empty string. It converts them to and from a Bundle or a
 * SavedStateHandle using the property names as keys. oldName, type and id are required, so a
 * missing key throws IllegalArgumentException. entityName is optional but must never be null.
 */
package com.valvivik.android.ui.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class RenameDialogFragmentArgs(
  public val oldName: String?,
  public val type: Int,
  public val id: Long,
  public val entityName: String = "",
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // toBundle always writes all four keys, including entityName when it holds its default, so
    // fromBundle finds every key on a round trip.
    result.putString("oldName", this.oldName)
    result.putInt("type", this.type)
    result.putLong("id", this.id)
    result.putString("entityName", this.entityName)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("oldName", this.oldName)
    result.set("type", this.type)
    result.set("id", this.id)
    result.set("entityName", this.entityName)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RenameDialogFragmentArgs {
      bundle.classLoader = RenameDialogFragmentArgs::class.java.classLoader
      val __oldName : String?
      if (bundle.containsKey("oldName")) {
        __oldName = bundle.getString("oldName")
      } else {
        throw IllegalArgumentException("Required argument \"oldName\" is missing and does not have an android:defaultValue")
      }
      val __type : Int
      // Without this containsKey check a missing type would silently read as 0, because getInt
      // returns 0 for an absent key.
      if (bundle.containsKey("type")) {
        __type = bundle.getInt("type")
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      val __id : Long
      if (bundle.containsKey("id")) {
        __id = bundle.getLong("id")
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __entityName : String?
      if (bundle.containsKey("entityName")) {
        __entityName = bundle.getString("entityName")
        if (__entityName == null) {
          throw IllegalArgumentException("Argument \"entityName\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Matches the constructor default, so omitting the key is the same as never setting
        // entityName.
        __entityName = ""
      }
      return RenameDialogFragmentArgs(__oldName, __type, __id, __entityName)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RenameDialogFragmentArgs {
      val __oldName : String?
      if (savedStateHandle.contains("oldName")) {
        __oldName = savedStateHandle["oldName"]
      } else {
        throw IllegalArgumentException("Required argument \"oldName\" is missing and does not have an android:defaultValue")
      }
      // The handle returns a nullable Int; after the null check throws, the value is smart-cast to
      // Int for the constructor call.
      val __type : Int?
      if (savedStateHandle.contains("type")) {
        __type = savedStateHandle["type"]
        if (__type == null) {
          throw IllegalArgumentException("Argument \"type\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
      }
      val __id : Long?
      if (savedStateHandle.contains("id")) {
        __id = savedStateHandle["id"]
        if (__id == null) {
          throw IllegalArgumentException("Argument \"id\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      // Keeps the same rule as fromBundle: a present null throws, and an absent key becomes an
      // empty string.
      val __entityName : String?
      if (savedStateHandle.contains("entityName")) {
        __entityName = savedStateHandle["entityName"]
        if (__entityName == null) {
          throw IllegalArgumentException("Argument \"entityName\" is marked as non-null but was passed a null value")
        }
      } else {
        __entityName = ""
      }
      return RenameDialogFragmentArgs(__oldName, __type, __id, __entityName)
    }
  }
}
