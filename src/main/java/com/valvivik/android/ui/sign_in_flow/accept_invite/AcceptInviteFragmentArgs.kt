/*
 * Carries the invite-acceptance screen's arguments and converts them to and from a Bundle or a
 * SavedStateHandle, using the same seven keys. slug and code are required. The other five fall
 * back, when their key is absent, to an empty email, a null cakeUsername, false isCakeUser, true
 * consentRequired and false isFromDeeplink. Both writers put every key, so a round trip restores
 * the same values. Both readers throw IllegalArgumentException for a missing required key and for
 * an explicit null in any non-nullable property.
 */
package com.valvivik.android.ui.sign_in_flow.accept_invite

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AcceptInviteFragmentArgs(
  val slug: String,
  val code: String,
  val email: String = "",
  val cakeUsername: String? = null,
  val isCakeUser: Boolean = false,
  val consentRequired: Boolean = true,
  val isFromDeeplink: Boolean = false
) : NavArgs {
  /**
   * Writes all seven keys, even ones equal to their defaults. A null cakeUsername is stored as a
   * present key with a null value, which fromBundle reads back as null.
   */
  fun toBundle(): Bundle = Bundle().apply {
    putString("slug", this@AcceptInviteFragmentArgs.slug)
    putString("code", this@AcceptInviteFragmentArgs.code)
    putString("email", this@AcceptInviteFragmentArgs.email)
    putString("cakeUsername", this@AcceptInviteFragmentArgs.cakeUsername)
    putBoolean("isCakeUser", this@AcceptInviteFragmentArgs.isCakeUser)
    putBoolean("consentRequired", this@AcceptInviteFragmentArgs.consentRequired)
    putBoolean("isFromDeeplink", this@AcceptInviteFragmentArgs.isFromDeeplink)
  }

  /**
   * Stores the same keys and values as toBundle, but as entries in a new SavedStateHandle, so
   * fromSavedStateHandle can rebuild an equal instance.
   */
  fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply {
    set("slug", this@AcceptInviteFragmentArgs.slug)
    set("code", this@AcceptInviteFragmentArgs.code)
    set("email", this@AcceptInviteFragmentArgs.email)
    set("cakeUsername", this@AcceptInviteFragmentArgs.cakeUsername)
    set("isCakeUser", this@AcceptInviteFragmentArgs.isCakeUser)
    set("consentRequired", this@AcceptInviteFragmentArgs.consentRequired)
    set("isFromDeeplink", this@AcceptInviteFragmentArgs.isFromDeeplink)
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AcceptInviteFragmentArgs {
      // The class loader is set before any read, so values unparcelled from the bundle resolve
      // against this class's loader.
      bundle.setClassLoader(AcceptInviteFragmentArgs::class.java.classLoader)
      // A missing slug and a null slug both throw, with different messages, because slug has no
      // default. The same applies to code below.
      val __slug : String?
      if (bundle.containsKey("slug")) {
        __slug = bundle.getString("slug")
        if (__slug == null) {
          throw IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"slug\" is missing and does not have an android:defaultValue")
      }
      val __code : String?
      if (bundle.containsKey("code")) {
        __code = bundle.getString("code")
        if (__code == null) {
          throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
      }
      // Unlike slug, a missing email becomes the empty string, while a present null still throws.
      // For example, a bundle holding only slug and code yields email "".
      val __email : String
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email") ?:
            throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
      } else {
        __email = ""
      }
      // cakeUsername is the only nullable argument, so a missing key and a stored null both give
      // null without an error.
      val __cakeUsername : String?
      if (bundle.containsKey("cakeUsername")) {
        __cakeUsername = bundle.getString("cakeUsername")
      } else {
        __cakeUsername = null
      }
      // Booleans are read only when their key exists, and absent keys take the constructor
      // defaults. getBoolean returns false for a key whose stored value is not a boolean.
      val __isCakeUser : Boolean
      if (bundle.containsKey("isCakeUser")) {
        __isCakeUser = bundle.getBoolean("isCakeUser")
      } else {
        __isCakeUser = false
      }
      val __consentRequired : Boolean
      if (bundle.containsKey("consentRequired")) {
        __consentRequired = bundle.getBoolean("consentRequired")
      } else {
        __consentRequired = true
      }
      val __isFromDeeplink : Boolean
      if (bundle.containsKey("isFromDeeplink")) {
        __isFromDeeplink = bundle.getBoolean("isFromDeeplink")
      } else {
        __isFromDeeplink = false
      }
      return AcceptInviteFragmentArgs(__slug, __code, __email, __cakeUsername, __isCakeUser,
          __consentRequired, __isFromDeeplink)
    }

    /**
     * Follows the same required keys and defaults as fromBundle, but reads through the handle's
     * untyped get. A stored null therefore reaches these checks directly.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AcceptInviteFragmentArgs {
      // contains separates an absent key, which throws as required, from a key present with a null
      // value, which throws as non-null.
      val __slug : String?
      if (savedStateHandle.contains("slug")) {
        __slug = savedStateHandle["slug"]
        if (__slug == null) {
          throw IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"slug\" is missing and does not have an android:defaultValue")
      }
      val __code : String?
      if (savedStateHandle.contains("code")) {
        __code = savedStateHandle["code"]
        if (__code == null) {
          throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue")
      }
      // email is declared nullable here so that a stored null can be detected and rejected. An
      // absent key still defaults to the empty string.
      val __email : String?
      if (savedStateHandle.contains("email")) {
        __email = savedStateHandle["email"]
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
        }
      } else {
        __email = ""
      }
      val __cakeUsername : String?
      if (savedStateHandle.contains("cakeUsername")) {
        __cakeUsername = savedStateHandle["cakeUsername"]
      } else {
        __cakeUsername = null
      }
      // Unlike fromBundle, where getBoolean turns an odd value into false, a stored null boolean
      // here throws instead of falling back. Only a missing key uses the default.
      val __isCakeUser : Boolean?
      if (savedStateHandle.contains("isCakeUser")) {
        __isCakeUser = savedStateHandle["isCakeUser"]
        if (__isCakeUser == null) {
          throw IllegalArgumentException("Argument \"isCakeUser\" of type boolean does not support null values")
        }
      } else {
        __isCakeUser = false
      }
      val __consentRequired : Boolean?
      if (savedStateHandle.contains("consentRequired")) {
        __consentRequired = savedStateHandle["consentRequired"]
        if (__consentRequired == null) {
          throw IllegalArgumentException("Argument \"consentRequired\" of type boolean does not support null values")
        }
      } else {
        __consentRequired = true
      }
      val __isFromDeeplink : Boolean?
      if (savedStateHandle.contains("isFromDeeplink")) {
        __isFromDeeplink = savedStateHandle["isFromDeeplink"]
        if (__isFromDeeplink == null) {
          throw IllegalArgumentException("Argument \"isFromDeeplink\" of type boolean does not support null values")
        }
      } else {
        __isFromDeeplink = false
      }
      // The earlier null checks throw on every null path, so slug, code, email and the three
      // booleans are smart-cast to non-null here.
      return AcceptInviteFragmentArgs(__slug, __code, __email, __cakeUsername, __isCakeUser,
          __consentRequired, __isFromDeeplink)
    }
  }
}
