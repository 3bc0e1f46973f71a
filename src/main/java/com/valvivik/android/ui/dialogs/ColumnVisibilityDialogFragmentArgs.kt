/*
 * Converts the column visibility dialog's four arguments between a typed object and either a
 * Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write each field under a key equal
 * to its property name. fromBundle and fromSavedStateHandle read those same keys back and fall
 * back to the constructor defaults when a key is missing, so a round trip gives an equal object.
 * All four methods must use identical key strings.
 */
package com.valvivik.android.ui.dialogs

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ColumnVisibilityDialogFragmentArgs(
    val spaceId: Long = -1L,
    val boardId: Long = -1L,
    val boardViewId: Long = 0L,
    val canEdit: Boolean = true,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("boardViewId", this.boardViewId)
        result.putBoolean("canEdit", this.canEdit)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("boardId", this.boardId)
        result.set("boardViewId", this.boardViewId)
        result.set("canEdit", this.canEdit)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ColumnVisibilityDialogFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = ColumnVisibilityDialogFragmentArgs::class.java.classLoader
            val spaceId : Long
            // Each missing key falls back to the same default as the constructor, so an empty
            // bundle yields spaceId -1, boardId -1, boardViewId 0 and canEdit true.
            if (bundle.containsKey("spaceId")) {
                spaceId = bundle.getLong("spaceId")
            } else {
                spaceId = -1
            }
            val boardId : Long
            if (bundle.containsKey("boardId")) {
                boardId = bundle.getLong("boardId")
            } else {
                boardId = -1
            }
            val boardViewId : Long
            if (bundle.containsKey("boardViewId")) {
                boardViewId = bundle.getLong("boardViewId")
            } else {
                boardViewId = 0
            }
            val canEdit : Boolean
            if (bundle.containsKey("canEdit")) {
                canEdit = bundle.getBoolean("canEdit")
            } else {
                canEdit = true
            }
            return ColumnVisibilityDialogFragmentArgs(spaceId, boardId, boardViewId, canEdit)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ColumnVisibilityDialogFragmentArgs {
            // Each value is declared nullable so the handle's entry can be checked. A key that is
            // present but holds null throws IllegalArgumentException, while a key that is absent
            // takes the default. For example, a handle whose "boardId" entry is set to null
            // throws, but a handle with no "boardId" entry gives -1.
            val spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                spaceId = savedStateHandle["spaceId"]
                if (spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }
            } else {
                spaceId = -1
            }
            val boardId : Long?
            if (savedStateHandle.contains("boardId")) {
                boardId = savedStateHandle["boardId"]
                if (boardId == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                }
            } else {
                boardId = -1
            }
            val boardViewId : Long?
            if (savedStateHandle.contains("boardViewId")) {
                boardViewId = savedStateHandle["boardViewId"]
                if (boardViewId == null) {
                    throw IllegalArgumentException("Argument \"boardViewId\" of type long does not support null values")
                }
            } else {
                boardViewId = 0
            }
            val canEdit : Boolean?
            if (savedStateHandle.contains("canEdit")) {
                canEdit = savedStateHandle["canEdit"]
                if (canEdit == null) {
                    throw IllegalArgumentException("Argument \"canEdit\" of type boolean does not support null values")
                }
            } else {
                // When canEdit is absent it defaults to true, so the dialog is editable unless the
                // caller explicitly passes false.
                canEdit = true
            }
            return ColumnVisibilityDialogFragmentArgs(spaceId, boardId, boardViewId, canEdit)
        }
    }
}
