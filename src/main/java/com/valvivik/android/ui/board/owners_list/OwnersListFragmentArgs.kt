/*
 * Holds the owners-list screen's two required Long navigation arguments, spaceId and boardId, and
 * converts them to and from a Bundle or a SavedStateHandle under the same key names. The
 * from-methods throw IllegalArgumentException when a key is absent, and the handle variant also
 * throws when a key maps to null, so writing with a to-method and reading back with the matching
 * from-method gives an equal instance.
 */
package com.valvivik.android.ui.board.owners_list

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class OwnersListFragmentArgs(
    val spaceId: Long,
    val boardId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("boardId", this.boardId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OwnersListFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any key is read.
            bundle.setClassLoader(OwnersListFragmentArgs::class.java.classLoader)
            val __spaceId : Long
            // The presence check is needed because Bundle.getLong returns 0 for a missing key, so
            // without it a missing argument would silently become id 0.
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
            return OwnersListFragmentArgs(__spaceId, __boardId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                OwnersListFragmentArgs {
            // The type is nullable because a key can be present yet hold null, so presence and
            // null are checked separately and both cases throw.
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
            return OwnersListFragmentArgs(__spaceId, __boardId)
        }
    }
}
