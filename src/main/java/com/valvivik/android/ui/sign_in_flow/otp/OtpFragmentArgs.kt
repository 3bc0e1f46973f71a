/*
 * Holds the five arguments of the OTP screen and converts them to and from a Bundle or a
 * SavedStateHandle under the keys flowType, email, challengeId, resendEmailBlockedUntil and
 * accountLocked. toBundle and toSavedStateHandle write every field. fromBundle and
 * fromSavedStateHandle read the fields back and throw IllegalArgumentException when a required key
 * is absent or a non-null field holds null. Only accountLocked is optional, and it falls back to
 * false when its key is missing.
 */
package com.valvivik.android.ui.sign_in_flow.otp

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class OtpFragmentArgs(
  val flowType: Int,
  val email: String,
  val challengeId: Long,
  val resendEmailBlockedUntil: String?,
  val accountLocked: Boolean = false
) : NavArgs {
  /**
   * Writes all five fields, including a null resendEmailBlockedUntil, so the result passes back
   * through fromBundle.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("flowType", this.flowType)
    result.putString("email", this.email)
    result.putLong("challengeId", this.challengeId)
    result.putString("resendEmailBlockedUntil", this.resendEmailBlockedUntil)
    result.putBoolean("accountLocked", this.accountLocked)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("flowType", this.flowType)
    result.set("email", this.email)
    result.set("challengeId", this.challengeId)
    result.set("resendEmailBlockedUntil", this.resendEmailBlockedUntil)
    result.set("accountLocked", this.accountLocked)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OtpFragmentArgs {
      // Sets the bundle's class loader to the one that loaded this class before any value is read.
      bundle.classLoader = OtpFragmentArgs::class.java.classLoader
      val __flowType : Int
      // Presence is tested with containsKey because getInt alone would return 0 for a missing key,
      // which cannot be told apart from a real 0.
      if (bundle.containsKey("flowType")) {
        __flowType = bundle.getInt("flowType")
      } else {
        throw IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue")
      }
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      val __challengeId : Long
      if (bundle.containsKey("challengeId")) {
        __challengeId = bundle.getLong("challengeId")
      } else {
        throw IllegalArgumentException("Required argument \"challengeId\" is missing and does not have an android:defaultValue")
      }
      // The key is required but its value may be null. A bundle from toBundle with
      // resendEmailBlockedUntil = null passes, while a bundle lacking the key throws.
      val __resendEmailBlockedUntil : String?
      if (bundle.containsKey("resendEmailBlockedUntil")) {
        __resendEmailBlockedUntil = bundle.getString("resendEmailBlockedUntil")
      } else {
        throw IllegalArgumentException("Required argument \"resendEmailBlockedUntil\" is missing and does not have an android:defaultValue")
      }
      val __accountLocked : Boolean
      if (bundle.containsKey("accountLocked")) {
        __accountLocked = bundle.getBoolean("accountLocked")
      } else {
        __accountLocked = false
      }
      return OtpFragmentArgs(__flowType, __email, __challengeId, __resendEmailBlockedUntil,
          __accountLocked)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OtpFragmentArgs {
      // Values come back as nullable boxed types, so unlike in fromBundle, each primitive is also
      // checked for a stored null and rejected.
      val __flowType : Int?
      if (savedStateHandle.contains("flowType")) {
        __flowType = savedStateHandle["flowType"]
        if (__flowType == null) {
          throw IllegalArgumentException("Argument \"flowType\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"flowType\" is missing and does not have an android:defaultValue")
      }
      val __email : String?
      if (savedStateHandle.contains("email")) {
        __email = savedStateHandle["email"]
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      val __challengeId : Long?
      if (savedStateHandle.contains("challengeId")) {
        __challengeId = savedStateHandle["challengeId"]
        if (__challengeId == null) {
          throw IllegalArgumentException("Argument \"challengeId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"challengeId\" is missing and does not have an android:defaultValue")
      }
      val __resendEmailBlockedUntil : String?
      if (savedStateHandle.contains("resendEmailBlockedUntil")) {
        __resendEmailBlockedUntil = savedStateHandle["resendEmailBlockedUntil"]
      } else {
        throw IllegalArgumentException("Required argument \"resendEmailBlockedUntil\" is missing and does not have an android:defaultValue")
      }
      // Here an accountLocked key that is present but holds null throws; only a missing key gives
      // the false default.
      val __accountLocked : Boolean?
      if (savedStateHandle.contains("accountLocked")) {
        __accountLocked = savedStateHandle["accountLocked"]
        if (__accountLocked == null) {
          throw IllegalArgumentException("Argument \"accountLocked\" of type boolean does not support null values")
        }
      } else {
        __accountLocked = false
      }
      return OtpFragmentArgs(__flowType, __email, __challengeId, __resendEmailBlockedUntil,
          __accountLocked)
    }
  }
}
