/*
 * Holds the login screen's optional error message as navigation arguments under the "errorMessage"
 * key. It converts to and from a Bundle or a SavedStateHandle, and a missing key reads back as
 * null, matching the default.
 */
package com.valvivik.android.ui.sign_in_flow.login_sign_up

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LoginFragmentArgs(
  val errorMessage: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("errorMessage", this.errorMessage)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("errorMessage", this.errorMessage)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoginFragmentArgs {
      // The class loader is set before any read from the bundle.
      bundle.setClassLoader(LoginFragmentArgs::class.java.classLoader)
      val __errorMessage : String?
      if (bundle.containsKey("errorMessage")) {
        __errorMessage = bundle.getString("errorMessage")
      } else {
        __errorMessage = null
      }
      return LoginFragmentArgs(__errorMessage)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoginFragmentArgs {
      val __errorMessage : String?
      if (savedStateHandle.contains("errorMessage")) {
        // The stored value is read as a String?, so a non-string stored under this key would fail
        // the cast.
        __errorMessage = savedStateHandle["errorMessage"]
      } else {
        __errorMessage = null
      }
      return LoginFragmentArgs(__errorMessage)
    }
  }
}
