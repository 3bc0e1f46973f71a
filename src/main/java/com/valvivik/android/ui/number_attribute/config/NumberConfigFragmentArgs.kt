/*
 * Carries the three arguments of the number configuration screen (two Long ids and a String key)
 * and converts them to and from a Bundle or a SavedStateHandle. The writers store each property
 * under a key equal to its name, and the matching readers look up the same keys, so renaming a key
 * on only one side breaks the round trip. Both readers throw IllegalArgumentException for any
 * missing key, and for null where the type forbids it, rather than falling back to a default.
 */
package com.valvivik.android.ui.number_attribute.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * A class for retrieving arguments passed into the associate destination
 */
data class NumberConfigFragmentArgs(
  val spaceId: Long,
  val boardId: Long,
  val itemAttributeKey: String
) : NavArgs {
  /**
   * Writes the ids with putLong and the key with putString, matching the getLong and getString
   * calls in fromBundle.
   */
  fun toBundle(): Bundle {
    val __outBundle = Bundle()
    __outBundle.putLong("spaceId", this.spaceId)
    __outBundle.putLong("boardId", this.boardId)
    __outBundle.putString("itemAttributeKey", this.itemAttributeKey)
    return __outBundle
  }

  /**
   * Uses the same three keys as toBundle, so a handle built here can be read back by
   * fromSavedStateHandle.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val __outSavedStateHandle = SavedStateHandle()
    __outSavedStateHandle.set("spaceId", this.spaceId)
    __outSavedStateHandle.set("boardId", this.boardId)
    __outSavedStateHandle.set("itemAttributeKey", this.itemAttributeKey)
    return __outSavedStateHandle
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NumberConfigFragmentArgs {
      // Sets the class loader before any read, so values unparcelled from the bundle resolve
      // against this class's loader.
      bundle.setClassLoader(NumberConfigFragmentArgs::class.java.classLoader)
      val __spaceId : Long
      if (bundle.containsKey("spaceId")) {
        // getLong returns 0 for an absent key, so the containsKey check is what turns a missing id
        // into an error instead of a silent 0.
        __spaceId = bundle.getLong("spaceId")
      } else {
        throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
      }
      val __boardId : Long
      if (bundle.containsKey("boardId")) {
        __boardId = bundle.getLong("boardId")
      } else {
        throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
      }
      val __itemAttributeKey : String?
      if (bundle.containsKey("itemAttributeKey")) {
        __itemAttributeKey = bundle.getString("itemAttributeKey")
        // A key stored with a null value still passes containsKey, so null is checked separately
        // before it can reach the non-null constructor parameter.
        if (__itemAttributeKey == null) {
          throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
      }
      return NumberConfigFragmentArgs(__spaceId, __boardId, __itemAttributeKey)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NumberConfigFragmentArgs {
      // Nullable because reading from a SavedStateHandle can yield null, and a key set to null is
      // rejected below instead of becoming 0.
      val __spaceId : Long?
      if (savedStateHandle.contains("spaceId")) {
        __spaceId = savedStateHandle["spaceId"]
        if (__spaceId == null) {
          throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
      }
      val __boardId : Long?
      if (savedStateHandle.contains("boardId")) {
        __boardId = savedStateHandle["boardId"]
        if (__boardId == null) {
          throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
      }
      val __itemAttributeKey : String?
      if (savedStateHandle.contains("itemAttributeKey")) {
        __itemAttributeKey = savedStateHandle["itemAttributeKey"]
        if (__itemAttributeKey == null) {
          throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
      }
      // The null checks above smart-cast the nullable locals, which lets them be passed as the
      // non-null constructor arguments.
      return NumberConfigFragmentArgs(__spaceId, __boardId, __itemAttributeKey)
    }
  }
}
