/*
 * Converts this screen's navigation arguments between a typed value and the Bundle or
 * SavedStateHandle forms the navigation library passes around. Both readers check each key on its
 * own: type must be present, while a missing providerId becomes null and a missing
 * differentUserOrWorkspaceLogin becomes false. Both writers store all three keys under the same
 * names, so reading back what either writer produced gives an equal object.
 */
package com.valvivik.android.ui.tou_acceptance

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TOUAcceptanceFragmentArgs(
  val type: Int,
  val providerId: String? = null,
  val differentUserOrWorkspaceLogin: Boolean = false
) : NavArgs {
  @Suppress("CanBeVal", "UNCHECKED_CAST")
  companion object {
     @JvmStatic
     fun fromBundle(bundle: Bundle): TOUAcceptanceFragmentArgs {
        // Gives the bundle this class's loader to use if it has to unparcel stored values before
        // the reads below.
        bundle.setClassLoader(TOUAcceptanceFragmentArgs::class.java.classLoader)
        val __type : Int
        // type has no fallback, so a bundle without the key throws IllegalArgumentException
        // instead of yielding a value.
        if (bundle.containsKey("type")) {
          __type = bundle.getInt("type")
        } else {
          throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
        }
        val __providerId : String?
        if (bundle.containsKey("providerId")) {
          __providerId = bundle.getString("providerId")
        } else {
          __providerId = null
        }
        val __differentUserOrWorkspaceLogin : Boolean
        // getBoolean is only consulted when the key exists; otherwise the value falls back to
        // false.
        if (bundle.containsKey("differentUserOrWorkspaceLogin")) {
          __differentUserOrWorkspaceLogin = bundle.getBoolean("differentUserOrWorkspaceLogin")
        } else {
          __differentUserOrWorkspaceLogin = false
        }
        return TOUAcceptanceFragmentArgs(type = __type, providerId = __providerId,
            differentUserOrWorkspaceLogin = __differentUserOrWorkspaceLogin)
     }

     @JvmStatic
     fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        TOUAcceptanceFragmentArgs {
        val __type : Int?
        if (savedStateHandle.contains("type")) {
          __type = savedStateHandle["type"]
          // The handle stores boxed values, so a key that is present but mapped to null must be
          // rejected explicitly.
          if (__type == null) {
            throw IllegalArgumentException("Argument \"type\" of type integer does not support null values")
          }
        } else {
          throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
        }
        val __providerId : String?
        if (savedStateHandle.contains("providerId")) {
          // providerId is nullable, so a stored null is accepted as is.
          __providerId = savedStateHandle["providerId"]
        } else {
          __providerId = null
        }
        val __differentUserOrWorkspaceLogin : Boolean?
        if (savedStateHandle.contains("differentUserOrWorkspaceLogin")) {
          __differentUserOrWorkspaceLogin =
              savedStateHandle["differentUserOrWorkspaceLogin"]
          // Same rule as type: a present key holding null throws rather than falling back to
          // false.
          if (__differentUserOrWorkspaceLogin == null) {
            throw IllegalArgumentException("Argument \"differentUserOrWorkspaceLogin\" of type boolean does not support null values")
          }
        } else {
          __differentUserOrWorkspaceLogin = false
        }
        return TOUAcceptanceFragmentArgs(type = __type, providerId = __providerId,
            differentUserOrWorkspaceLogin = __differentUserOrWorkspaceLogin)
     }
  }

  fun toBundle(): Bundle {
     val __result = Bundle()
     __result.putInt("type", this.type)
     // A null providerId is still written, so fromBundle later finds the key and reads null back.
     __result.putString("providerId", this.providerId)
     __result.putBoolean("differentUserOrWorkspaceLogin",  this.differentUserOrWorkspaceLogin)
     return __result
  }

  fun toSavedStateHandle(): SavedStateHandle {
     val __result = SavedStateHandle()
     // Every key is written even at its default value, so the matching reader never takes its
     // missing-key path.
     __result["type"] = this.type
     __result["providerId"] = this.providerId
     __result["differentUserOrWorkspaceLogin"] = this.differentUserOrWorkspaceLogin
     return __result
  }
}
