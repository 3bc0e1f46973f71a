/*
 * Holds the dialog's two navigation arguments, a space id and a board id. It converts them to and
 * from a Bundle and a SavedStateHandle under the keys "spaceId" and "boardId". Both read paths
 * turn a missing key into -1L. Reading from a SavedStateHandle also rejects a key that is present
 * but holds null.
 */
package com.valvivik.android.ui.board.board_type

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * -1L marks an argument that was not supplied; BoardTypeDialogFragmentArgs() gives spaceId = -1
 * and boardId = -1.
 */
data class BoardTypeDialogFragmentArgs(
    val spaceId: Long = -1L,
    val boardId: Long = -1L
) : NavArgs {
    /**
     * These keys must match those read in fromBundle and fromSavedStateHandle, or the values
     * round-trip to -1L.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BoardTypeDialogFragmentArgs {
            bundle.classLoader = BoardTypeDialogFragmentArgs::class.java.classLoader
            val `__spaceId`: Long
            // The key check matters because Bundle.getLong returns 0 for a missing key, so without
            // it an absent id would read as 0 rather than -1.
            if (bundle.containsKey("spaceId")) {
                `__spaceId` = bundle.getLong("spaceId")
            } else {
                `__spaceId` = -1L
            }
            val `__boardId`: Long
            if (bundle.containsKey("boardId")) {
                `__boardId` = bundle.getLong("boardId")
            } else {
                `__boardId` = -1L
            }
            return BoardTypeDialogFragmentArgs(
                spaceId = `__spaceId`,
                boardId = `__boardId`
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BoardTypeDialogFragmentArgs {
            val `__spaceId` : Long?
            if (savedStateHandle.contains("spaceId")) {
                // A key present with a null value throws here instead of falling back to -1L; only
                // an absent key gets the default.
                `__spaceId` = savedStateHandle["spaceId"]
                if (`__spaceId` == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }
            } else {
                `__spaceId` = -1L
            }
            val `__boardId` : Long?
            if (savedStateHandle.contains("boardId")) {
                `__boardId` = savedStateHandle["boardId"]
                if (`__boardId` == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                }
            } else {
                // For example, a handle holding only spaceId = 5 yields spaceId 5 and boardId -1.
                `__boardId` = -1L
            }
            return BoardTypeDialogFragmentArgs(
                spaceId = `__spaceId`,
                boardId = `__boardId`
            )
        }
    }
}
