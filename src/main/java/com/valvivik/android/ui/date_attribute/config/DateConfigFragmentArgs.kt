/*
 * Carries the three navigation arguments of the date configuration screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "spaceId", "boardId" and "itemAttributeKey".
 * The to-methods write each field under its key, and the from-methods read the same keys back. The
 * from-methods throw IllegalArgumentException when a key is absent or its stored value is null, so
 * every instance they build has all three values. The key strings must match across all four
 * methods for a round trip to work.
 */
package com.valvivik.android.ui.date_attribute.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DateConfigFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeKey: String
) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putLong("spaceId", this.spaceId)
        bundle.putLong("boardId", this.boardId)
        bundle.putString("itemAttributeKey", this.itemAttributeKey)
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val savedStateHandle = SavedStateHandle()
        savedStateHandle.set("spaceId", this.spaceId)
        savedStateHandle.set("boardId", this.boardId)
        savedStateHandle.set("itemAttributeKey", this.itemAttributeKey)
        return savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DateConfigFragmentArgs {
            // Setting the class loader before any read lets the Bundle unpack its contents with
            // this class's loader.
            bundle.classLoader = DateConfigFragmentArgs::class.java.classLoader
            val __spaceId : Long
            if (bundle.containsKey("spaceId")) {
                // getLong returns 0 for a missing key, so the containsKey check above is what
                // turns an absent id into an error instead of a silent 0.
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
                // A key that is present but holds null passes containsKey, so the value is checked
                // again because the constructor takes a non-null String.
                __itemAttributeKey = bundle.getString("itemAttributeKey")
                if (__itemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }
            return DateConfigFragmentArgs(__spaceId, __boardId, __itemAttributeKey)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DateConfigFragmentArgs {
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                // The handle can hold null under a present key, so the value is read as Long? and
                // null is rejected before it reaches the non-null constructor parameter.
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
                    // As in fromBundle, a stored null is rejected even though the key exists.
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }
            return DateConfigFragmentArgs(__spaceId, __boardId, __itemAttributeKey)
        }
    }
}
