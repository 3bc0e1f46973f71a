/*
 * Carries the six required arguments of the link-attribute screen and converts them to and from a
 * Bundle or a SavedStateHandle. Both writers store each value under a key spelled exactly like its
 * property, and both readers look up those same keys, so renaming a key means changing it in all
 * four methods. The readers check keys in declaration order and throw IllegalArgumentException at
 * the first one that is missing or holds null. No argument falls back to a default.
 */
package com.valvivik.android.ui.link_attribute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All six values are non-null and have no defaults, so every construction must supply each one;
 * the four ids are longs and the attribute name and key are strings.
 */
data class LinkAttributeFragmentArgs(
  val spaceId: Long,
  val boardId: Long,
  val itemId: Long,
  val itemAttributeId: Long,
  val itemAttributeName: String,
  val itemAttributeKey: String
) : NavArgs {
  /**
   * Longs go in with putLong and strings with putString, matching the getLong and getString calls
   * in fromBundle, so spaceId 7 written here reads back as 7.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("spaceId", this.spaceId)
    result.putLong("boardId", this.boardId)
    result.putLong("itemId", this.itemId)
    result.putLong("itemAttributeId", this.itemAttributeId)
    result.putString("itemAttributeName", this.itemAttributeName)
    result.putString("itemAttributeKey", this.itemAttributeKey)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // Values are stored boxed under the same keys, and fromSavedStateHandle reads them back as
    // Long? and String? before null-checking them.
    val result = SavedStateHandle()
    result.set("spaceId", this.spaceId)
    result.set("boardId", this.boardId)
    result.set("itemId", this.itemId)
    result.set("itemAttributeId", this.itemAttributeId)
    result.set("itemAttributeName", this.itemAttributeName)
    result.set("itemAttributeKey", this.itemAttributeKey)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LinkAttributeFragmentArgs {
      // The class loader is set before any value is read from the bundle.
      bundle.setClassLoader(LinkAttributeFragmentArgs::class.java.classLoader)
      val __spaceId : Long
      // The containsKey check is needed because getLong returns 0 for an absent key, so a missing
      // spaceId would otherwise pass as id 0.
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
        __itemAttributeName = bundle.getString("itemAttributeName")
        // getString gives null both for an absent key and for a key stored with null. The outer
        // containsKey branch separates the two cases, so each one gets its own error message.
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
      // By this point every local has been assigned and every String? has passed its null check,
      // so smart casts let them go straight into the non-null constructor.
      return LinkAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId,
          __itemAttributeName, __itemAttributeKey)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LinkAttributeFragmentArgs {
      // Values from the handle come back nullable. A key that is present but holds null is
      // rejected separately from a missing key, which is why each id is first read into a Long?.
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
      // Each local is non-null here after its check, so the Long? and String? values smart-cast
      // into the constructor's non-null parameters.
      return LinkAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId,
          __itemAttributeName, __itemAttributeKey)
    }
  }
}
