/*
 * Carries the three required navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle, using the same string keys in both directions. toBundle and toSavedStateHandle
 * write spaceId, boardId and itemAttributeKey. fromBundle and fromSavedStateHandle read them back
 * in that order and throw IllegalArgumentException at the first key that is absent or holds null.
 * No argument has a default, so a round trip needs all three keys.
 */
package com.valvivik.android.ui.timeline_attribute.config

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TimelineConfigFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeKey: String
) : NavArgs {
    /**
     * Stores both ids as longs and the key as a string, under the exact keys that fromBundle
     * checks for.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putString("itemAttributeKey", this.itemAttributeKey)
        return result
    }

    /**
     * Stores the values under the same keys, so fromSavedStateHandle can read them back as Long
     * and String without conversion.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        result["itemAttributeKey"] = this.itemAttributeKey
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimelineConfigFragmentArgs {
            // Sets the class loader before any read, so the bundle unparcels its contents with
            // this class's loader.
            bundle.classLoader = TimelineConfigFragmentArgs::class.java.classLoader
            val spaceId: Long
            // The containsKey check comes first because getLong returns 0 for an absent key, which
            // would otherwise hide a missing id.
            if (bundle.containsKey("spaceId")) {
                spaceId = bundle.getLong("spaceId")
                val boardId: Long
                if (bundle.containsKey("boardId")) {
                    boardId = bundle.getLong("boardId")
                    val itemAttributeKey: String
                    if (bundle.containsKey("itemAttributeKey")) {
                        // getString can return null even when the key exists, for example after
                        // putString with null, so that case also throws.
                        itemAttributeKey = bundle.getString("itemAttributeKey")
                            ?: throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                    } else {
                        throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
                    }
                    return TimelineConfigFragmentArgs(spaceId, boardId, itemAttributeKey)
                } else {
                    throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
        }

        /**
         * Follows the same nested order as fromBundle (spaceId, then boardId, then
         * itemAttributeKey), so the first failing key decides the error.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TimelineConfigFragmentArgs {
            val spaceId: Long
            if (savedStateHandle.contains("spaceId")) {
                // A key that is present but holds null is rejected here, because the Long field
                // cannot be null.
                spaceId = savedStateHandle["spaceId"]
                    ?: throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                val boardId: Long
                if (savedStateHandle.contains("boardId")) {
                    boardId = savedStateHandle["boardId"]
                        ?: throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                    val itemAttributeKey: String
                    if (savedStateHandle.contains("itemAttributeKey")) {
                        itemAttributeKey = savedStateHandle["itemAttributeKey"]
                            ?: throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
                    } else {
                        throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
                    }
                    return TimelineConfigFragmentArgs(spaceId, boardId, itemAttributeKey)
                } else {
                    throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
