/*
 * Carries four Long identifiers for a screen and converts them to and from a Bundle or a
 * SavedStateHandle, always under the keys spaceId, boardId, itemId and viewId. toBundle and
 * toSavedStateHandle write every field. fromBundle and fromSavedStateHandle read the same keys
 * back and throw IllegalArgumentException when any key is absent, so a round trip through either
 * form gives an equal instance. The key strings must stay identical across all four methods or
 * reads will fail at runtime.
 */
package com.valvivik.android.ui.task.info

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ItemInfoFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val viewId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("viewId", this.viewId)
        return result
    }

    /**
     * Each value is stored as a boxed Long, which is the type fromSavedStateHandle reads back, so
     * the round trip keeps the values unchanged.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("boardId", this.boardId)
        result.set("itemId", this.itemId)
        result.set("viewId", this.viewId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ItemInfoFragmentArgs {
            // The class loader is set before any value is read, so any unparcelling of the bundle
            // uses this class's loader.
            bundle.classLoader = ItemInfoFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // containsKey is checked first because getLong returns 0L for an absent key, and a
            // missing argument would otherwise look the same as a real id of 0.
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
            val __viewId : Long
            if (bundle.containsKey("viewId")) {
                __viewId = bundle.getLong("viewId")
            } else {
                throw IllegalArgumentException("Required argument \"viewId\" is missing and does not have an android:defaultValue")
            }
            // Arguments are passed in declaration order. Swapping two of them would still compile,
            // because all four are Long.
            return ItemInfoFragmentArgs(__spaceId, __boardId, __itemId, __viewId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ItemInfoFragmentArgs {
            // Declared as Long? because the handle can hold an explicit null. contains separates a
            // missing key from a key that is present with a null value, and each case gets its own
            // error message.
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
            val __itemId : Long?
            if (savedStateHandle.contains("itemId")) {
                __itemId = savedStateHandle["itemId"]
                if (__itemId == null) {
                    throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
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
            // Every path that leaves a local null or unset has thrown by this point, so each one
            // is smart-cast to a non-null Long here.
            return ItemInfoFragmentArgs(__spaceId, __boardId, __itemId, __viewId)
        }
    }
}
