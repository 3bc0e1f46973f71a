/*
 * Holds the three navigation arguments (a space id, a board id and an item attribute key) and
 * converts them to and from a Bundle and a SavedStateHandle. Both writers and both readers use the
 * same three string keys, so a value written by one side can be read back by the other. The
 * readers throw IllegalArgumentException when any key is absent, or when a value that may not be
 * null is null.
 */
package com.valvivik.android.ui.board.fields.rename

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RenameFieldFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemAttributeKey: String,
) : NavArgs {
    /**
     * The keys here must match the ones fromBundle looks up. Renaming one on only one side makes
     * every later read fail with the missing-argument exception.
     */
    fun toBundle(): Bundle = bundleOf(
        "spaceId" to spaceId,
        "boardId" to boardId,
        "itemAttributeKey" to itemAttributeKey,
    )

    /**
     * Uses the same keys as toBundle, so fromSavedStateHandle can rebuild an equal instance from
     * the handle this returns.
     */
    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().also {
        it["spaceId"] = spaceId
        it["boardId"] = boardId
        it["itemAttributeKey"] = itemAttributeKey
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RenameFieldFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = RenameFieldFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // Presence is checked before reading because getLong returns 0 for an absent key.
            // Without the check, a missing id would look the same as a real id of 0.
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
                // A key can be present but map to null, so containsKey alone does not prove there
                // is a usable string. The null check below covers that case.
                __itemAttributeKey = bundle.getString("itemAttributeKey")
                if (__itemAttributeKey == null) {
                  throw IllegalArgumentException("Argument \"itemAttributeKey\" is marked as non-null but was passed a null value.")
                }
            } else {
              throw IllegalArgumentException("Required argument \"itemAttributeKey\" is missing and does not have an android:defaultValue")
            }
            return RenameFieldFragmentArgs(__spaceId , __boardId , __itemAttributeKey)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RenameFieldFragmentArgs {
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                // Unlike getLong on a Bundle, this read can yield null when the key was stored
                // with a null value. That null is then rejected.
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
            // Every branch that leaves a value null or unset throws, so all three values are
            // non-null by the time they reach the constructor.
            return RenameFieldFragmentArgs(__spaceId , __boardId , __itemAttributeKey)
        }
    }
}
