/*
 * Converts the create-item dialog's three navigation arguments between a typed object and either a
 * Bundle or a SavedStateHandle, using the property names as keys. The to-methods write all three
 * values, and the from-methods read them back under the same keys. A missing key throws
 * IllegalArgumentException. The group id and locked flag must also be non-null when read from a
 * SavedStateHandle, while the status key may be null.
 */
package com.valvivik.android.ui.board

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CreateItemDialogFragmentArgs(
  val itemGroupId: Long,
  val itemStatusKey: String?,
  val itemLocked: Boolean,
) : NavArgs {
  /**
   * Each key matches its property name, and fromBundle reads exactly these keys, so renaming a key
   * here needs the same change there.
   */
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putLong("itemGroupId", this.itemGroupId)
    __result.putString("itemStatusKey", this.itemStatusKey)
    __result.putBoolean("itemLocked", this.itemLocked)
    return __result
  }

  /**
   * CreateItemViewModel reads "itemGroupId" from its SavedStateHandle directly, so these key
   * strings are shared beyond this class.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result.set("itemGroupId", this.itemGroupId)
    __result.set("itemStatusKey", this.itemStatusKey)
    __result.set("itemLocked", this.itemLocked)
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CreateItemDialogFragmentArgs {
      // Sets the class loader before any read, so the Bundle unparcels its contents with this
      // class's loader.
      bundle.classLoader = CreateItemDialogFragmentArgs::class.java.classLoader
      val __itemGroupId : Long
      if (bundle.containsKey("itemGroupId")) {
        __itemGroupId = bundle.getLong("itemGroupId")
      } else {
        throw IllegalArgumentException("Required argument \"itemGroupId\" is missing and does not have an android:defaultValue")
      }
      val __itemStatusKey : String?
      if (bundle.containsKey("itemStatusKey")) {
        // The key must be present, but its value may be null: a bundle built from itemStatusKey =
        // null gives back null here rather than throwing.
        __itemStatusKey = bundle.getString("itemStatusKey")
      } else {
        throw IllegalArgumentException("Required argument \"itemStatusKey\" is missing and does not have an android:defaultValue")
      }
      val __itemLocked : Boolean
      if (bundle.containsKey("itemLocked")) {
        __itemLocked = bundle.getBoolean("itemLocked")
      } else {
        throw IllegalArgumentException("Required argument \"itemLocked\" is missing and does not have an android:defaultValue")
      }
      return CreateItemDialogFragmentArgs(__itemGroupId, __itemStatusKey, __itemLocked)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
    CreateItemDialogFragmentArgs {
      // Bundle.getLong returns a primitive, but a handle can hold null under a present key. So for
      // the group id and the locked flag, a missing key and a null value each throw.
      val __itemGroupId : Long?
      if (savedStateHandle.contains("itemGroupId")) {
        __itemGroupId = savedStateHandle["itemGroupId"]
        if (__itemGroupId == null) {
          throw
              IllegalArgumentException("Argument \"itemGroupId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemGroupId\" is missing and does not have an android:defaultValue")
      }
      val __itemStatusKey : String?
      if (savedStateHandle.contains("itemStatusKey")) {
        __itemStatusKey = savedStateHandle["itemStatusKey"]
      } else {
        throw IllegalArgumentException("Required argument \"itemStatusKey\" is missing and does not have an android:defaultValue")
      }
      val __itemLocked : Boolean?
      if (savedStateHandle.contains("itemLocked")) {
        __itemLocked = savedStateHandle["itemLocked"]
        if (__itemLocked == null) {
          throw
              IllegalArgumentException("Argument \"itemLocked\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemLocked\" is missing and does not have an android:defaultValue")
      }
      return CreateItemDialogFragmentArgs(__itemGroupId, __itemStatusKey, __itemLocked)
    }
  }
}
