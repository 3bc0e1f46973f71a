/*
 * Carries the auth screen's navigation arguments as one immutable value and converts it to and
 * from a Bundle or a SavedStateHandle, using keys spelled exactly like the properties. toBundle
 * and toSavedStateHandle write every property, null strings included. fromBundle and
 * fromSavedStateHandle read each key back and fall back to the property's default (false or null)
 * when the key is absent. Because the writers always put every key, a round trip through either
 * form gives back an equal value.
 */
package com.valvivik.android.ui.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults are what an argument reads as when its key is absent, and the from methods repeat
 * them literally, so changing a default here means changing it there too.
 */
data class AuthFragmentArgs(
  val goToLogin: Boolean = false,
  val refreshTokens: Boolean = false,
  val errorMessage: String? = null,
  val showErrorDialog: Boolean = false,
  val skipInitialScreen: Boolean = false,
  val infoMessage: String? = null,
  val fromAcceptInvitationError: Boolean = false,
  val invitationError: String? = null,
) : NavArgs {
  /**
   * The from methods look up these exact strings, so renaming a key in only one place makes that
   * argument silently read back as its default.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("goToLogin", this.goToLogin)
    result.putBoolean("refreshTokens", this.refreshTokens)
    result.putString("errorMessage", this.errorMessage)
    result.putBoolean("showErrorDialog", this.showErrorDialog)
    result.putBoolean("skipInitialScreen", this.skipInitialScreen)
    result.putString("infoMessage", this.infoMessage)
    result.putBoolean("fromAcceptInvitationError", this.fromAcceptInvitationError)
    result.putString("invitationError", this.invitationError)
    return result
  }

  /**
   * Nullable strings are stored as null entries, so contains() still reports them and they read
   * back as null rather than as a missing key.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("goToLogin", this.goToLogin)
    result.set("refreshTokens", this.refreshTokens)
    result.set("errorMessage", this.errorMessage)
    result.set("showErrorDialog", this.showErrorDialog)
    result.set("skipInitialScreen", this.skipInitialScreen)
    result.set("infoMessage", this.infoMessage)
    result.set("fromAcceptInvitationError", this.fromAcceptInvitationError)
    result.set("invitationError", this.invitationError)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AuthFragmentArgs {
      // The bundle's class loader is set to this class's loader before any value is read from it.
      bundle.setClassLoader(AuthFragmentArgs::class.java.classLoader)
      val __goToLogin : Boolean
      // A present key is read as is; a missing one means the caller left the argument at its
      // default. Example: a bundle holding only refreshTokens=true yields goToLogin=false,
      // refreshTokens=true and null for every string.
      if (bundle.containsKey("goToLogin")) {
        __goToLogin = bundle.getBoolean("goToLogin")
      } else {
        __goToLogin = false
      }
      val __refreshTokens : Boolean
      if (bundle.containsKey("refreshTokens")) {
        __refreshTokens = bundle.getBoolean("refreshTokens")
      } else {
        __refreshTokens = false
      }
      val __errorMessage : String?
      if (bundle.containsKey("errorMessage")) {
        // A key that is present but holds null stays null, which the nullable property type
        // allows.
        __errorMessage = bundle.getString("errorMessage")
      } else {
        __errorMessage = null
      }
      val __showErrorDialog : Boolean
      if (bundle.containsKey("showErrorDialog")) {
        __showErrorDialog = bundle.getBoolean("showErrorDialog")
      } else {
        __showErrorDialog = false
      }
      val __skipInitialScreen : Boolean
      if (bundle.containsKey("skipInitialScreen")) {
        __skipInitialScreen = bundle.getBoolean("skipInitialScreen")
      } else {
        __skipInitialScreen = false
      }
      val __infoMessage : String?
      if (bundle.containsKey("infoMessage")) {
        __infoMessage = bundle.getString("infoMessage")
      } else {
        __infoMessage = null
      }
      val __fromAcceptInvitationError : Boolean
      if (bundle.containsKey("fromAcceptInvitationError")) {
        __fromAcceptInvitationError = bundle.getBoolean("fromAcceptInvitationError")
      } else {
        __fromAcceptInvitationError = false
      }
      val __invitationError : String?
      if (bundle.containsKey("invitationError")) {
        __invitationError = bundle.getString("invitationError")
      } else {
        __invitationError = null
      }
      // Arguments are passed by position in the constructor's order; swapping two of the Booleans
      // would still compile but mix up their values.
      return AuthFragmentArgs(__goToLogin, __refreshTokens, __errorMessage, __showErrorDialog, __skipInitialScreen, __infoMessage, __fromAcceptInvitationError, __invitationError)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AuthFragmentArgs {
      // Read as a nullable Boolean so that a key stored with null can be told apart from a missing
      // key.
      val __goToLogin : Boolean?
      if (savedStateHandle.contains("goToLogin")) {
        __goToLogin = savedStateHandle["goToLogin"]
        if (__goToLogin == null) {
          // A Boolean key that is present but null is rejected with an exception, unlike a missing
          // key, which becomes false.
          throw IllegalArgumentException("Argument \"goToLogin\" of type boolean does not support null values")
        }
      } else {
        __goToLogin = false
      }
      val __refreshTokens : Boolean?
      if (savedStateHandle.contains("refreshTokens")) {
        __refreshTokens = savedStateHandle["refreshTokens"]
        if (__refreshTokens == null) {
          throw IllegalArgumentException("Argument \"refreshTokens\" of type boolean does not support null values")
        }
      } else {
        __refreshTokens = false
      }
      val __errorMessage : String?
      if (savedStateHandle.contains("errorMessage")) {
        // String arguments accept a stored null, so no check is made here.
        __errorMessage = savedStateHandle["errorMessage"]
      } else {
        __errorMessage = null
      }
      val __showErrorDialog : Boolean?
      if (savedStateHandle.contains("showErrorDialog")) {
        __showErrorDialog = savedStateHandle["showErrorDialog"]
        if (__showErrorDialog == null) {
          throw IllegalArgumentException("Argument \"showErrorDialog\" of type boolean does not support null values")
        }
      } else {
        __showErrorDialog = false
      }
      val __skipInitialScreen : Boolean?
      if (savedStateHandle.contains("skipInitialScreen")) {
        __skipInitialScreen = savedStateHandle["skipInitialScreen"]
        if (__skipInitialScreen == null) {
          throw IllegalArgumentException("Argument \"skipInitialScreen\" of type boolean does not support null values")
        }
      } else {
        __skipInitialScreen = false
      }
      val __infoMessage : String?
      if (savedStateHandle.contains("infoMessage")) {
        __infoMessage = savedStateHandle["infoMessage"]
      } else {
        __infoMessage = null
      }
      val __fromAcceptInvitationError : Boolean?
      if (savedStateHandle.contains("fromAcceptInvitationError")) {
        __fromAcceptInvitationError = savedStateHandle["fromAcceptInvitationError"]
        if (__fromAcceptInvitationError == null) {
          throw IllegalArgumentException("Argument \"fromAcceptInvitationError\" of type boolean does not support null values")
        }
      } else {
        __fromAcceptInvitationError = false
      }
      val __invitationError : String?
      if (savedStateHandle.contains("invitationError")) {
        __invitationError = savedStateHandle["invitationError"]
      } else {
        __invitationError = null
      }
      // Same positional order as in fromBundle.
      return AuthFragmentArgs(__goToLogin, __refreshTokens, __errorMessage, __showErrorDialog, __skipInitialScreen, __infoMessage, __fromAcceptInvitationError, __invitationError)
    }
  }
}
