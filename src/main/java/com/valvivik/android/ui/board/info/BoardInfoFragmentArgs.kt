/*
 * Converts the board info screen's arguments between a typed value and either a Bundle or a
 * SavedStateHandle. spaceId and boardId are required, so either reader throws
 * IllegalArgumentException when one is absent, while a missing canEdit falls back to true. Each
 * writer stores all three values under the same keys its reader looks up, so a value written by
 * toBundle reads back equal through fromBundle, and likewise for the SavedStateHandle pair.
 */
package com.valvivik.android.ui.board.info

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The canEdit default of true here matches the fallback used by both readers, so leaving it out
 * anywhere gives the same result.
 */
data class BoardInfoFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val canEdit: Boolean = true
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putBoolean("canEdit", this.canEdit)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("boardId", this.boardId)
        result.set("canEdit", this.canEdit)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BoardInfoFragmentArgs {
            // Sets the bundle's class loader to this class's own loader before any key is read.
            bundle.classLoader = BoardInfoFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // containsKey is checked first because getLong returns 0 for a missing key, which
            // could not be told apart from a real id of 0.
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
            val __canEdit : Boolean
            if (bundle.containsKey("canEdit")) {
                __canEdit = bundle.getBoolean("canEdit")
            } else {
                // Only a missing key takes the default, so an explicit false from the caller is
                // kept.
                __canEdit = true
            }
            return BoardInfoFragmentArgs(__spaceId, __boardId, __canEdit)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BoardInfoFragmentArgs {
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle.get<Long>("spaceId")
                // A key that is present but holds null is rejected rather than defaulted, so
                // setting spaceId to null fails even though contains returned true.
                if (__spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            val __boardId : Long?
            if (savedStateHandle.contains("boardId")) {
                __boardId = savedStateHandle.get<Long>("boardId")
                if (__boardId == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }
            val __canEdit : Boolean?
            if (savedStateHandle.contains("canEdit")) {
                __canEdit = savedStateHandle.get<Boolean>("canEdit")
                // Unlike a missing key, an explicit null canEdit throws instead of falling back to
                // true.
                if (__canEdit == null) {
                    throw IllegalArgumentException("Argument \"canEdit\" of type boolean does not support null values")
                }
            } else {
                __canEdit = true
            }
            return BoardInfoFragmentArgs(__spaceId, __boardId, __canEdit)
        }
    }
}
