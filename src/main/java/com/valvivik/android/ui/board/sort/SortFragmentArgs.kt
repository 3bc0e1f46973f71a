/*
 * Converts the sort screen's four arguments between a typed object and either a Bundle or a
 * SavedStateHandle, using the same string keys in both directions. toBundle and toSavedStateHandle
 * write every field. fromBundle and fromSavedStateHandle read the fields back and use the
 * constructor's default for any key that is absent, so a round trip returns an equal instance. The
 * key strings must stay identical across all four methods, or values silently fall back to their
 * defaults.
 */
package com.valvivik.android.ui.board.sort

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SortFragmentArgs(
    val spaceId: Long = -1L,
    val boardId: Long = -1L,
    val boardViewId: Long = 0L,
    val canEdit: Boolean = true
) : NavArgs {
    /**
     * Writes all four fields, even when they equal the defaults.
     */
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
        fun fromBundle(bundle: Bundle): SortFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read from
            // it.
            bundle.setClassLoader(SortFragmentArgs::class.java.classLoader)
            // Each missing key falls back to the constructor's default, so an empty bundle yields
            // spaceId -1, boardId -1, boardViewId 0 and canEdit true.
            val result = SortFragmentArgs((if (bundle.containsKey("spaceId")) bundle.getLong("spaceId") else -1L), (if (bundle.containsKey("boardId")) bundle.getLong("boardId") else -1L), (if (bundle.containsKey("boardViewId")) bundle.getLong("boardViewId") else 0L), (if (bundle.containsKey("canEdit")) bundle.getBoolean("canEdit") else true))
            return result
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SortFragmentArgs {
            val spaceId: Long
            val boardId: Long
            val boardViewId: Long
            val canEdit: Boolean
            if (savedStateHandle.contains("spaceId")) {
                // A key that is present but holds null throws IllegalArgumentException instead of
                // taking the default; only an absent key gets -1.
                spaceId = savedStateHandle.get<Long>("spaceId") ?: throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
            } else {
                spaceId = -1L
            }
            if (savedStateHandle.contains("boardId")) {
                boardId = savedStateHandle.get<Long>("boardId") ?: throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
            } else {
                boardId = -1L
            }
            if (savedStateHandle.contains("boardViewId")) {
                boardViewId = savedStateHandle.get<Long>("boardViewId") ?: throw IllegalArgumentException("Argument \"boardViewId\" of type long does not support null values")
            } else {
                boardViewId = 0L
            }
            if (savedStateHandle.contains("canEdit")) {
                canEdit = savedStateHandle.get<Boolean>("canEdit") ?: throw IllegalArgumentException("Argument \"canEdit\" of type boolean does not support null values")
            } else {
                canEdit = true
            }
            val result = SortFragmentArgs(spaceId, boardId, boardViewId, canEdit)
            return result
        }
    }
}
