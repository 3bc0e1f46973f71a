/*
 * Carries the seven values the status-attribute screen is opened with, and converts them to and
 * from the two containers navigation uses: a Bundle and a SavedStateHandle. Both writers store
 * every property under a key equal to its own name, and both readers look up those same keys. So
 * what toBundle writes, fromBundle reads back, and what toSavedStateHandle writes,
 * fromSavedStateHandle reads back. The readers never fill in defaults: an absent or null entry
 * makes them throw IllegalArgumentException.
 */
package com.valvivik.android.ui.status_attribute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * All seven properties are required and non-null, with no default values, so code that builds this
 * class directly must pass every one.
 */
data class StatusAttributeFragmentArgs(
  public val spaceId: Long,
  public val boardId: Long,
  public val itemId: Long,
  public val itemAttributeId: Long,
  public val itemAttributeName: String,
  public val itemAttributeKey: String,
  public val canManage: Boolean,
) : NavArgs {
  /**
   * Builds a new Bundle on each call with keys matching what fromBundle reads. For example,
   * spaceId 5 is stored as Long 5 under "spaceId" and comes back as 5.
   */
  public fun toBundle(): Bundle {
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

  /**
   * Counterpart of toBundle for SavedStateHandle, storing the same values under the same keys that
   * fromSavedStateHandle expects; each call returns a fresh handle.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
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

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): StatusAttributeFragmentArgs {
      // Set before any read so that the Bundle resolves stored classes through this class's
      // loader.
      bundle.classLoader = StatusAttributeFragmentArgs::class.java.classLoader
      val __spaceId : Long
      // The checks run in declaration order and the first failing one throws. A bundle missing
      // both boardId and itemId therefore reports only boardId.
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
      // Strings need a second check, because containsKey is true even when the key holds null, and
      // getString then returns null.
      val __itemAttributeName : String?
      if (bundle.containsKey("itemAttributeName")) {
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
        __canManage = bundle.getBoolean("canManage")
      } else {
        throw IllegalArgumentException("Required argument \"canManage\" is missing and does not have an android:defaultValue")
      }
      // Reached only when all seven checks have passed, so the nullable String locals are
      // smart-cast to non-null here.
      return StatusAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId,
          __itemAttributeName, __itemAttributeKey, __canManage)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StatusAttributeFragmentArgs
        {
      // Declared nullable because the handle's typed get returns a nullable value. A key that is
      // present but holds null is rejected below with a type-specific message rather than the
      // missing-key one.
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
      // Boolean follows the same present-then-non-null pattern as the Long arguments above.
      val __canManage : Boolean?
      if (savedStateHandle.contains("canManage")) {
        __canManage = savedStateHandle["canManage"]
        if (__canManage == null) {
          throw IllegalArgumentException("Argument \"canManage\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"canManage\" is missing and does not have an android:defaultValue")
      }
      // Same constructor call as in fromBundle, so both readers build equal objects from equal
      // stored values.
      return StatusAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId,
          __itemAttributeName, __itemAttributeKey, __canManage)
    }
  }
}
