/*
 * Holds the two values the choose-workspace screen receives, an exchange token string and an
 * integer flow type, and moves them into and out of a Bundle or a SavedStateHandle. The writers
 * put both values under the keys "exchangeToken" and "flowType", and the readers look up those
 * same keys. A Bundle or handle built by this class therefore reads back into an equal instance.
 * Renaming a key in one method alone breaks that round trip. Each reader throws
 * IllegalArgumentException when a key is missing or the token is null.
 */
package com.valvivik.android.ui.sign_in_flow.choose_workspace

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ChooseWorkspaceFragmentArgs(
  val exchangeToken: String,
  val flowType: Int
) : NavArgs {
  @Suppress("CanBeVal", "UNCHECKED_CAST")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("exchangeToken", this.exchangeToken)
    result.putInt("flowType", this.flowType)
    return result
  }

  @Suppress("CanBeVal", "UNCHECKED_CAST")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("exchangeToken", this.exchangeToken)
    result.set("flowType", this.flowType)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ChooseWorkspaceFragmentArgs {
      // Unparcelling uses this class's loader, so values stored in the Bundle resolve against the
      // app's classes.
      bundle.setClassLoader(ChooseWorkspaceFragmentArgs::class.java.classLoader)
      val __exchangeToken : String?
      if (bundle.containsKey("exchangeToken")) {
        __exchangeToken = bundle.getString("exchangeToken")
        // A key can be present with a null value, so the presence check alone does not guarantee a
        // usable token.
        if (__exchangeToken == null) {
          throw IllegalArgumentException("Argument \"exchangeToken\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"exchangeToken\" is missing and does not have an android:defaultValue")
      }
      val __flowType : Int
      // getInt returns 0 for an absent key, so without this check a missing flow type would
      // quietly become 0.
      if (bundle.containsKey("flowType")) {
        __flowType = bundle.getInt("flowType")
      } else {
        throw IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue")
      }
      return ChooseWorkspaceFragmentArgs(__exchangeToken, __flowType)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChooseWorkspaceFragmentArgs {
      val __exchangeToken : String?
      if (savedStateHandle.contains("exchangeToken")) {
        __exchangeToken = savedStateHandle["exchangeToken"]
        if (__exchangeToken == null) {
          throw IllegalArgumentException("Argument \"exchangeToken\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"exchangeToken\" is missing and does not have an android:defaultValue")
      }
      // The handle's getter returns a nullable value, so a stored null is rejected here instead of
      // reaching the non-null constructor parameter.
      val __flowType : Int?
      if (savedStateHandle.contains("flowType")) {
        __flowType = savedStateHandle["flowType"]
        if (__flowType == null) {
          throw IllegalArgumentException("Argument \"flowType\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue")
      }
      return ChooseWorkspaceFragmentArgs(__exchangeToken, __flowType)
    }
  }
}
