/*
 * Converts this screen's four navigation arguments between a Bundle, a SavedStateHandle and a
 * typed object. The two writers store every property under its own name, and the two companion
 * readers read those same keys back. Both readers throw IllegalArgumentException when spaceId,
 * boardId or viewId is absent, and fall back to -1 when itemId is absent. The key strings must
 * match across all four methods, or a round trip through either container fails.
 */
package com.valvivik.android.ui.board.subitems_preview.table

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The itemId default of -1 is repeated in both readers, so an absent itemId and an explicit -1
 * give the same object.
 */
data class SubitemsPreviewTableFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val viewId: Long,
    val itemId: Long = -1
) : NavArgs {
    /**
     * Always writes itemId, even when it is -1, so fromBundle on this result never takes its
     * default branch.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("viewId", this.viewId)
        result.putLong("itemId", this.itemId)
        return result
    }


    /**
     * Mirrors toBundle key for key, so fromSavedStateHandle on this result finds all four keys
     * present and non-null.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("boardId", this.boardId)
        result.set("viewId", this.viewId)
        result.set("itemId", this.itemId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubitemsPreviewTableFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.classLoader = SubitemsPreviewTableFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // The containsKey check matters because Bundle.getLong returns 0 for a missing key,
            // which would otherwise pass silently as an id of 0.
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
            val __viewId : Long
            if (bundle.containsKey("viewId")) {
                __viewId = bundle.getLong("viewId")
            } else {
                throw IllegalArgumentException("Required argument \"viewId\" is missing and does not have an android:defaultValue")
            }
            // itemId is the only optional key: a bundle without it yields -1 instead of throwing.
            val __itemId : Long
            if (bundle.containsKey("itemId")) {
                __itemId = bundle.getLong("itemId")
            } else {
                __itemId = -1
            }
            return SubitemsPreviewTableFragmentArgs(__spaceId, __boardId, __viewId, __itemId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SubitemsPreviewTableFragmentArgs {
            // The value is read as Long? because the handle's get is nullable, so a key that is
            // present but mapped to null is caught separately from a missing key.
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
            val __viewId : Long?
            if (savedStateHandle.contains("viewId")) {
                __viewId = savedStateHandle["viewId"]
                if (__viewId == null) {
                    throw IllegalArgumentException("Argument \"viewId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"viewId\" is missing and does not have an android:defaultValue")
            }
            // For example, a handle holding itemId = null throws here, while a handle with no
            // itemId key yields -1.
            val __itemId : Long?
            if (savedStateHandle.contains("itemId")) {
                __itemId = savedStateHandle["itemId"]
                if (__itemId == null) {
                    throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
                }
            } else {
                __itemId = -1
            }
            return SubitemsPreviewTableFragmentArgs(__spaceId, __boardId, __viewId, __itemId)
        }
    }
}
