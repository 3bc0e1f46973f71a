/*
 * Carries the six navigation arguments of the date attribute screen and converts them to and from
 * a Bundle and a SavedStateHandle, using keys equal to the property names. The two from methods
 * rebuild an instance only when every key is present and non-null. Otherwise they throw
 * IllegalArgumentException naming the first missing or null argument. The to methods write all six
 * values, so their output always passes the matching from method.
 */
package com.valvivik.android.ui.date_attribute

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Every argument is required and non-null, and none has a default.
 */
data class DateAttributeFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val itemAttributeId: Long,
    val itemAttributeName: String,
    val itemAttributeKey: String
) : NavArgs {
    /**
     * fromBundle reads back the same keys that are written here.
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
     * Mirrors toBundle for a SavedStateHandle, storing the values boxed as Long and String.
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
        fun fromBundle(bundle: Bundle): DateAttributeFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.classLoader = DateAttributeFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // containsKey is checked first because getLong returns 0 for a missing key, which
            // would hide an absent argument.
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
                // A present key can still hold null, and that case gets its own message, separate
                // from a missing key.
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
            return DateAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId,
                    __itemAttributeName, __itemAttributeKey)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DateAttributeFragmentArgs {
            // Each value is read as nullable because a key can be present with a null value. The
            // contains test separates that case from a missing key.
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle["spaceId"]
                if (__spaceId == null) {
                    // Long arguments reject null here, whereas fromBundle never sees a null Long
                    // because getLong cannot return one.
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
            // The null checks above smart-cast the nullable locals to the constructor's non-null
            // types.
            return DateAttributeFragmentArgs(__spaceId, __boardId, __itemId, __itemAttributeId,
                    __itemAttributeName, __itemAttributeKey)
        }
    }
}
