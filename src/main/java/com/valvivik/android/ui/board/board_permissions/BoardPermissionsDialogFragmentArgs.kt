/*
 * Carries the space and board ids that the dialog receives, and converts them to and from a Bundle
 * or a SavedStateHandle under the keys "spaceId" and "boardId". An absent id comes back as -1, so
 * a caller cannot tell a missing id from an explicit -1.
 */
package com.valvivik.android.ui.board.board_permissions

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class BoardPermissionsDialogFragmentArgs(
    val spaceId: Long = -1,
    val boardId: Long = -1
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
        fun fromBundle(bundle: Bundle): BoardPermissionsDialogFragmentArgs {
            bundle.setClassLoader(BoardPermissionsDialogFragmentArgs::class.java.classLoader)
            val __spaceId : Long
            if (bundle.containsKey("spaceId")) {
                __spaceId = bundle.getLong("spaceId")
            } else {
                // A missing key yields -1, which matches the constructor default.
                __spaceId = -1
            }
            val __boardId : Long
            if (bundle.containsKey("boardId")) {
                __boardId = bundle.getLong("boardId")
            } else {
                __boardId = -1
            }
            return BoardPermissionsDialogFragmentArgs(__spaceId, __boardId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BoardPermissionsDialogFragmentArgs {
            // This is nullable because a read from the handle can return null for a key that is
            // present. A stored null is rejected rather than replaced with the default.
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle["spaceId"]
                if (__spaceId == null) {
                    // Only a stored null throws here; an absent key falls back to -1 in the else
                    // branch.
                    throw IllegalArgumentException(
                        "Argument \"spaceId\" of type long does not support null values")
                }
            } else {
                __spaceId = -1
            }
            val __boardId : Long?
            if (savedStateHandle.contains("boardId")) {
                __boardId = savedStateHandle["boardId"]
                if (__boardId == null) {
                    throw IllegalArgumentException(
                        "Argument \"boardId\" of type long does not support null values")
                }
            } else {
                __boardId = -1
            }
            // Both values are non-null by this point, because each was either null-checked or set
            // to -1.
            return BoardPermissionsDialogFragmentArgs(__spaceId, __boardId)
        }
    }
}
