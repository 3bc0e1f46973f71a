/*
 * Carries the six required navigation arguments of the number-attribute screen and converts them
 * to and from a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write each property
 * under a key equal to its name. fromBundle and fromSavedStateHandle read those same keys back, so
 * the key strings in the writers and the readers must stay identical. Both readers throw
 * IllegalArgumentException for a missing key or a null value instead of substituting a default, so
 * a round trip either rebuilds an equal instance or fails.
 */
package com.valvivik.android.ui.number_attribute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * All six properties are non-null and have no default values, so every caller must supply each
 * one.
 */
data class NumberAttributeFragmentArgs(
        val spaceId: Long,
        val boardId: Long,
        val itemId: Long,
        val itemAttributeId: Long,
        val itemAttributeName: String,
        val itemAttributeKey: String
) : NavArgs {
    /**
     * Long values are stored with putLong and strings with putString. fromBundle reads them back
     * with the matching typed getters, so changing a property's type requires changing both sides.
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
     * Values are stored under the same keys as in toBundle, which lets fromSavedStateHandle read
     * them back as nullable types.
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
        @JvmStatic
        fun fromBundle(bundle: Bundle): NumberAttributeFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read, so
            // that unparceling the bundle uses it.
            bundle.classLoader = NumberAttributeFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // The containsKey check is needed because getLong returns 0 for an absent key, so
            // without it a missing id would silently become 0.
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
            // String arguments get a second check because the key can be present yet map to null,
            // for example after putString("itemAttributeName", null), and that case is rejected
            // too.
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
            // This line is reached only when all six keys are present and both strings are
            // non-null.
            return NumberAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId, __itemAttributeName, __itemAttributeKey)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                NumberAttributeFragmentArgs {
            // The value read from the handle is nullable, so the contains check is what separates
            // an absent key from a key that stores null.
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle["spaceId"]
                // Here even the Long ids need a null check, unlike in fromBundle, where getLong
                // can never return null.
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
            // The arguments follow the constructor's property order: the four ids, then the name
            // and the key.
            return NumberAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId,
                    __itemAttributeName, __itemAttributeKey)
        }
    }
}
