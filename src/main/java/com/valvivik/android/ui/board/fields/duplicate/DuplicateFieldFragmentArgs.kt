/*
 * Holds three navigation arguments and converts them to and from a Bundle and a SavedStateHandle,
 * using the keys "spaceId", "boardId" and "itemAttributeKey". The two to-methods write every
 * field. The two from-methods read the fields back and throw IllegalArgumentException when any key
 * is absent or its value is null. A round trip through either form therefore gives an equal
 * object, as long as the key strings stay identical in all four methods.
 */
package com.valvivik.android.ui.board.fields.duplicate

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DuplicateFieldFragmentArgs(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemAttributeKey: String,
) : NavArgs {
    /**
     * Stores both ids as primitive longs, which is why fromBundle reads them back with getLong.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
    }

    /**
     * Writes the same keys as toBundle, so the result can be read back by fromSavedStateHandle.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        result["itemAttributeKey"] = this.itemAttributeKey
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): DuplicateFieldFragmentArgs {
            bundle.classLoader = DuplicateFieldFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // The containsKey check matters because getLong returns 0 for an absent key, which
            // would otherwise pass silently as a valid id.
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
            val __itemAttributeKey : String?
            if (bundle.containsKey("itemAttributeKey")) {
                __itemAttributeKey = bundle.getString("itemAttributeKey")
                // A key that is present but holds a null string passes containsKey, so the null
                // has to be rejected on its own.
                if (__itemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }
            return DuplicateFieldFragmentArgs(__spaceId, __boardId, __itemAttributeKey)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DuplicateFieldFragmentArgs {
            // The handle returns a nullable boxed Long, because a key can be present with a null
            // value, so each value is null-checked before the non-null constructor call.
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
            // Smart casts after the null checks let the nullable locals go into the non-null
            // constructor parameters.
            return DuplicateFieldFragmentArgs(__spaceId, __boardId, __itemAttributeKey)
        }
    }
}
