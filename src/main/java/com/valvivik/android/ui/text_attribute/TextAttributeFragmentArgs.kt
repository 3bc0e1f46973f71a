/*
 * Carries the six navigation arguments the text-attribute screen needs, and converts them to and
 * from a Bundle and a SavedStateHandle. Each direction writes or reads the same six string keys,
 * so a value written by toBundle comes back through fromBundle, and the same holds for the
 * SavedStateHandle pair. The readers check every key before building the object. They throw
 * IllegalArgumentException at the first key that is missing or holds null. No argument has a
 * default, so callers must supply all six.
 */
package com.valvivik.android.ui.text_attribute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Four Long ids and two non-null Strings; as a data class, its equals, hashCode and copy cover all
 * six properties.
 */
data class TextAttributeFragmentArgs(
  val spaceId: Long,
  val boardId: Long,
  val itemId: Long,
  val itemAttributeId: Long,
  val itemAttributeName: String,
  val itemAttributeKey: String
) : NavArgs {
  /**
   * Writes each property under a key equal to its property name; fromBundle reads exactly these
   * keys, so renaming a key on only one side makes fromBundle throw for that argument.
   */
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

  /**
   * Uses the same six keys as toBundle in a fresh handle; the Longs are stored boxed, which is why
   * fromSavedStateHandle reads them as Long? and checks for null.
   */
  fun toSavedStateHandle(): SavedStateHandle {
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
    /**
     * JvmStatic lets Java callers call fromBundle on the class itself rather than through the
     * Companion instance.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle): TextAttributeFragmentArgs {
      // Done before the first read, so any unparcelling that the reads trigger uses this class's
      // loader.
      bundle.setClassLoader(TextAttributeFragmentArgs::class.java.classLoader)
      val tmpSpaceId : Long
      // The containsKey check is needed because getLong returns 0 for an absent key, which would
      // pass silently as an id of 0; checks run in declaration order, so if both spaceId and
      // boardId are absent the message names spaceId.
      if (bundle.containsKey("spaceId")) {
        tmpSpaceId = bundle.getLong("spaceId")
      } else {
        throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
      }
      val tmpBoardId : Long
      if (bundle.containsKey("boardId")) {
        tmpBoardId = bundle.getLong("boardId")
      } else {
        throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
      }
      val tmpItemId : Long
      if (bundle.containsKey("itemId")) {
        tmpItemId = bundle.getLong("itemId")
      } else {
        throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
      }
      val tmpItemAttributeId : Long
      if (bundle.containsKey("itemAttributeId")) {
        tmpItemAttributeId = bundle.getLong("itemAttributeId")
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
      }
      val tmpItemAttributeName : String?
      if (bundle.containsKey("itemAttributeName")) {
        tmpItemAttributeName = bundle.getString("itemAttributeName")
        // getString can return null even when the key exists, for example after putString(key,
        // null), so the key being present does not prove a usable value.
        if (tmpItemAttributeName == null) {
          throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
      }
      val tmpItemAttributeKey : String?
      if (bundle.containsKey("itemAttributeKey")) {
        tmpItemAttributeKey = bundle.getString("itemAttributeKey")
        if (tmpItemAttributeKey == null) {
          throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
      }
      // Reached only when all six checks passed; the nullable String locals are smart-cast to
      // String here.
      return TextAttributeFragmentArgs(tmpSpaceId, tmpBoardId, tmpItemId, tmpItemAttributeId,
          tmpItemAttributeName, tmpItemAttributeKey)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TextAttributeFragmentArgs {
      val tmpSpaceId : Long?
      if (savedStateHandle.contains("spaceId")) {
        // Unlike Bundle.getLong, the handle's indexed read yields a nullable Long, so a stored
        // null is rejected here because the property type is a non-null Long.
        tmpSpaceId = savedStateHandle["spaceId"]
        if (tmpSpaceId == null) {
          throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
      }
      val tmpBoardId : Long?
      if (savedStateHandle.contains("boardId")) {
        tmpBoardId = savedStateHandle["boardId"]
        if (tmpBoardId == null) {
          throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
      }
      val tmpItemId : Long?
      if (savedStateHandle.contains("itemId")) {
        tmpItemId = savedStateHandle["itemId"]
        if (tmpItemId == null) {
          throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
      }
      val tmpItemAttributeId : Long?
      if (savedStateHandle.contains("itemAttributeId")) {
        tmpItemAttributeId = savedStateHandle["itemAttributeId"]
        if (tmpItemAttributeId == null) {
          throw IllegalArgumentException("Argument \"itemAttributeId\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeId\" is missing and does not have an android:defaultValue")
      }
      val tmpItemAttributeName : String?
      if (savedStateHandle.contains("itemAttributeName")) {
        tmpItemAttributeName = savedStateHandle["itemAttributeName"]
        if (tmpItemAttributeName == null) {
          throw IllegalArgumentException("Argument \"itemAttributeName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeName\" is missing and does not have an android:defaultValue")
      }
      val tmpItemAttributeKey : String?
      if (savedStateHandle.contains("itemAttributeKey")) {
        tmpItemAttributeKey = savedStateHandle["itemAttributeKey"]
        if (tmpItemAttributeKey == null) {
          throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
      }
      // Arguments follow constructor order; swapping two of the four Long ids would still compile.
      return TextAttributeFragmentArgs(tmpSpaceId, tmpBoardId, tmpItemId, tmpItemAttributeId,
          tmpItemAttributeName, tmpItemAttributeKey)
    }
  }
}
