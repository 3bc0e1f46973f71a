/*
 * Carries the two required Long navigation arguments for the board members screen and converts
 * them to and from a Bundle or a SavedStateHandle. Each writer uses the same keys as its matching
 * reader, so values written by one are read back by the other. Neither reader has defaults: a
 * missing key throws IllegalArgumentException, and so does a null value in the handle.
 */
package com.valvivik.android.ui.board.membership

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class BoardMembersFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
) : NavArgs {
    /**
     * Stores both ids under the keys fromSavedStateHandle looks up, so that a round trip yields an
     * equal object.
     */
    fun toSavedStateHandle(): SavedStateHandle =
        SavedStateHandle().also {
            it["spaceId"] = this.spaceId
            it["boardId"] = this.boardId
        }

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BoardMembersFragmentArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.classLoader = BoardMembersFragmentArgs::class.java.classLoader
            val __spaceId: Long
            // The containsKey check matters because getLong returns 0 for an absent key, which
            // would silently become an id of 0.
            if (bundle.containsKey("spaceId")) {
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
            return BoardMembersFragmentArgs(__spaceId, __boardId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BoardMembersFragmentArgs {
            val __spaceId: Long?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle["spaceId"]
                // A SavedStateHandle key can exist but hold null, which a Long id cannot take, so
                // this case is rejected separately from a missing key.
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
            // Each null or missing case above throws, so both values are non-null here.
            return BoardMembersFragmentArgs(__spaceId, __boardId)
        }
    }
}
