/*
 * Navigation arguments for the rename dialog carry one nullable item name under the "itemName"
 * key. toBundle and toSavedStateHandle write the name, and fromBundle and fromSavedStateHandle
 * read it back. The key itself is required, but a key stored with null is accepted and gives args
 * whose itemName is null.
 */
package com.valvivik.android.ui.task

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RenameItemDialogFragmentArgs(
  val itemName: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("itemName", this.itemName)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["itemName"] = this.itemName
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RenameItemDialogFragmentArgs {
      // The class loader is set before reading so that values in the bundle can be unparcelled
      // with this app's classes.
      bundle.setClassLoader(RenameItemDialogFragmentArgs::class.java.classLoader)
      val __itemName : String?
      if (bundle.containsKey("itemName")) {
        __itemName = bundle.getString("itemName")
      } else {
        throw IllegalArgumentException("Required argument \"itemName\" is missing and does not have an android:defaultValue")
      }
      return RenameItemDialogFragmentArgs(__itemName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RenameItemDialogFragmentArgs {
      val __itemName : String?
      if (savedStateHandle.contains("itemName")) {
        __itemName = savedStateHandle["itemName"]
      } else {
        throw IllegalArgumentException("Required argument \"itemName\" is missing and does not have an android:defaultValue")
      }
      return RenameItemDialogFragmentArgs(__itemName)
    }
  }
}
