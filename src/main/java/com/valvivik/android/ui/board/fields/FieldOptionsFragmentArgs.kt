/*
 * Holds the three values the field-options screen needs (two numeric ids and an attribute key) and
 * moves them into and out of a Bundle or a SavedStateHandle. Both writers store each value under
 * its property name, and both readers look up those same three keys. A round trip through either
 * container gives back an equal object. Each reader throws IllegalArgumentException as soon as a
 * key is missing or holds null, so no value falls back to a default.
 */
package com.valvivik.android.ui.board.fields

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FieldOptionsFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeKey: String,
) : NavArgs {
    /**
     * Writes the longs and the string under the keys that fromBundle checks, so the bundle this
     * returns can be read back by fromBundle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle =
        Bundle().also {
            it.putLong(
                "spaceId",
                this.spaceId,
            )
            it.putLong(
                "boardId",
                this.boardId,
            )
            it.putString(
                "itemAttributeKey",
                this.itemAttributeKey,
            )
        }

    /**
     * Stores the three values under the same keys that fromSavedStateHandle reads, so that
     * function can rebuild an equal object from the handle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle =
        SavedStateHandle().also {
            it["spaceId"] = this.spaceId
            it["boardId"] = this.boardId
            it["itemAttributeKey"] = this.itemAttributeKey
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FieldOptionsFragmentArgs {
            // Sets the bundle's class loader to this class's own loader before any value is read
            // from it.
            bundle.classLoader = FieldOptionsFragmentArgs::class.java.classLoader
            val __spaceId: Long
            if (bundle.containsKey("spaceId")) {
                // The key is checked with containsKey first because getLong returns 0 for a
                // missing key, and a stored 0 must stay distinguishable from an absent value.
                __spaceId = bundle.getLong("spaceId")
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            val __boardId: Long
            if (bundle.containsKey("boardId")) {
                __boardId = bundle.getLong("boardId")
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeKey: String?
            if (bundle.containsKey("itemAttributeKey")) {
                __itemAttributeKey = bundle.getString("itemAttributeKey")
                // getString can give null even when the key is present, so a stored null is
                // rejected here instead of reaching the non-null property.
                if (__itemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }
            return FieldOptionsFragmentArgs(
                spaceId = __spaceId,
                boardId = __boardId,
                itemAttributeKey = __itemAttributeKey,
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FieldOptionsFragmentArgs {
            val __spaceId: Long?
            if (savedStateHandle.contains("spaceId")) {
                // The handle returns a nullable Long, so two cases are checked apart: a present
                // key that holds null, and a missing key.
                __spaceId = savedStateHandle["spaceId"]
                if (__spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            val __boardId: Long?
            if (savedStateHandle.contains("boardId")) {
                __boardId = savedStateHandle["boardId"]
                if (__boardId == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }
            val __itemAttributeKey: String?
            if (savedStateHandle.contains("itemAttributeKey")) {
                __itemAttributeKey = savedStateHandle["itemAttributeKey"]
                if (__itemAttributeKey == null) {
                    throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }
            // At this point every local has passed its null check, so the nullable locals can fill
            // the non-null constructor parameters.
            return FieldOptionsFragmentArgs(
                spaceId = __spaceId,
                boardId = __boardId,
                itemAttributeKey = __itemAttributeKey,
            )
        }
    }
}
