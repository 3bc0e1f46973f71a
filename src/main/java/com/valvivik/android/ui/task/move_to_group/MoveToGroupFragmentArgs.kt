/*
 * Holds the space, board and item ids as Longs and moves them through a Bundle or a
 * SavedStateHandle. Writers and readers share the key strings "spaceId", "boardId" and "itemId",
 * so MoveToGroupFragmentArgs(4, 5, 6) written with toBundle and read with fromBundle comes back
 * equal. Each reader checks every key and throws IllegalArgumentException for the first one
 * absent, in the order space, board, item. There is no fallback value.
 */
package com.valvivik.android.ui.task.move_to_group

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

public data class MoveToGroupFragmentArgs(
    public val spaceId: Long,
    public val boardId: Long,
    public val itemId: Long,
) : NavArgs {
    /**
     * Values are stored with putLong, which matches the getLong reads in fromBundle.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        return result
    }

    /**
     * Stores the ids as boxed Longs, which fromSavedStateHandle reads back as Long? before its
     * null check.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        result["itemId"] = this.itemId
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): MoveToGroupFragmentArgs {
            // The class loader is set before reading, so any parceled content in the bundle
            // unmarshals with this app's classes.
            bundle.classLoader = MoveToGroupFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // getLong alone would return 0 for a missing key. The containsKey test turns that case
            // into an exception instead of a wrong id.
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
            return MoveToGroupFragmentArgs(__spaceId, __boardId, __itemId)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MoveToGroupFragmentArgs {
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle["spaceId"]
                // A present key may still map to null in the handle. This is reported with its own
                // message, and once past it the value is smart-cast to Long for the constructor.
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
            return MoveToGroupFragmentArgs(__spaceId, __boardId, __itemId)
        }
    }
}
