/*
 * Holds the seven required arguments for the tag attribute screen and moves them between a Bundle,
 * a SavedStateHandle and this typed class. Each writer stores every property under a key equal to
 * its property name, and the matching reader looks up the same keys. So a key renamed on one side
 * only makes the other side throw. Both readers throw IllegalArgumentException when a key is
 * absent or a non-null value is stored as null; no argument has a default.
 */
package com.valvivik.android.ui.tag_attribute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All seven constructor parameters are required, so every caller must supply each id, both strings
 * and the canManage flag.
 */
data class TagAttributeFragmentArgs(
  val spaceId: Long,
  val boardId: Long,
  val itemId: Long,
  val itemAttributeId: Long,
  val itemAttributeName: String,
  val itemAttributeKey: String,
  val canManage: Boolean
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    // A new Bundle is built on every call, so changing the returned Bundle does not affect this
    // instance.
    val result = Bundle()
    result.putLong("spaceId", this.spaceId)
    result.putLong("boardId", this.boardId)
    result.putLong("itemId", this.itemId)
    result.putLong("itemAttributeId", this.itemAttributeId)
    result.putString("itemAttributeName", this.itemAttributeName)
    result.putString("itemAttributeKey", this.itemAttributeKey)
    result.putBoolean("canManage", this.canManage)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Values go in boxed under the same keys toBundle uses, and fromSavedStateHandle reads them
    // back.
    val result = SavedStateHandle()
    result.set("spaceId", this.spaceId)
    result.set("boardId", this.boardId)
    result.set("itemId", this.itemId)
    result.set("itemAttributeId", this.itemAttributeId)
    result.set("itemAttributeName", this.itemAttributeName)
    result.set("itemAttributeKey", this.itemAttributeKey)
    result.set("canManage", this.canManage)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TagAttributeFragmentArgs {
      // The class loader is set before any value is read from the bundle.
      bundle.setClassLoader(TagAttributeFragmentArgs::class.java.classLoader)
      val __spaceId : Long
      // The containsKey check is needed because getLong returns 0 for a missing key, which could
      // not be told apart from a real spaceId of 0.
      if (bundle.containsKey("spaceId")) {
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
      val __itemId : Long
      if (bundle.containsKey("itemId")) {
        __itemId = bundle.getLong("itemId")
      } else {
        throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
      }
      val __itemAttributeId : Long
      if (bundle.containsKey("itemAttributeId")) {
        __itemAttributeId = bundle.getLong("itemAttributeId")
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
      }
      val __itemAttributeName : String?
      if (bundle.containsKey("itemAttributeName")) {
        // getString returns null both for a missing key and for a key stored with a null value;
        // the containsKey branch has already ruled out the first case, so a null here means an
        // explicit null and is rejected.
        __itemAttributeName = bundle.getString("itemAttributeName")
        if (__itemAttributeName == null) {
          throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
      }
      val __itemAttributeKey : String?
      if (bundle.containsKey("itemAttributeKey")) {
        __itemAttributeKey = bundle.getString("itemAttributeKey")
        if (__itemAttributeKey == null) {
          throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
      }
      val __canManage : Boolean
      if (bundle.containsKey("canManage")) {
        // getBoolean returns false for a missing key, so without the containsKey guard an absent
        // flag would silently deny managing rights.
        __canManage = bundle.getBoolean("canManage")
      } else {
        throw IllegalArgumentException("Required argument \"canManage\" is missing and does not have an android:defaultValue")
      }
      // The values are passed in declaration order, and the two strings have been null-checked
      // above, so they pass as non-null String.
      return TagAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId,
          __itemAttributeName, __itemAttributeKey, __canManage)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TagAttributeFragmentArgs {
      // Typed as Long? because the handle's get returns a nullable value; a present key holding
      // null is rejected below instead of turning into 0.
      val __spaceId : Long?
      if (savedStateHandle.contains("spaceId")) {
        __spaceId = savedStateHandle["spaceId"]
        // After this check Kotlin smart-casts the value to Long, which the constructor call at the
        // end relies on.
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
      val __itemId : Long?
      if (savedStateHandle.contains("itemId")) {
        __itemId = savedStateHandle["itemId"]
        if (__itemId == null) {
          throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
      }
      val __itemAttributeId : Long?
      if (savedStateHandle.contains("itemAttributeId")) {
        __itemAttributeId = savedStateHandle["itemAttributeId"]
        if (__itemAttributeId == null) {
          throw IllegalArgumentException("Argument \"itemAttributeId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
      }
      val __itemAttributeName : String?
      if (savedStateHandle.contains("itemAttributeName")) {
        __itemAttributeName = savedStateHandle["itemAttributeName"]
        if (__itemAttributeName == null) {
          throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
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
      val __canManage : Boolean?
      if (savedStateHandle.contains("canManage")) {
        // A present but null canManage is rejected rather than read as false.
        __canManage = savedStateHandle["canManage"]
        if (__canManage == null) {
          throw IllegalArgumentException("Argument \"canManage\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"canManage\" is missing and does not have an android:defaultValue")
      }
      // All seven locals have been smart-cast to non-null types by the checks above, so the
      // constructor accepts them directly.
      return TagAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId,
          __itemAttributeName, __itemAttributeKey, __canManage)
    }
  }
}
