/*
 * Carries the filters screen's five navigation arguments and converts them to and from a Bundle or
 * a SavedStateHandle under the same string keys. Each reader falls back to the constructor's
 * default for any key that is absent, so toBundle followed by fromBundle gives back an equal
 * object. The SavedStateHandle reader is stricter than the Bundle reader: a key that is present
 * but holds null throws instead of falling back.
 */
package com.valvivik.android.ui.board.filters

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The defaults are -1 for both ids, 0 for boardViewId and true for both flags. Because these are
 * used whenever a key is missing, a reader cannot tell an omitted argument from one explicitly
 * passed with the same value.
 */
data class FiltersFragmentArgs(
    val spaceId: Long = -1L,
    val boardId: Long = -1L,
    val boardViewId: Long = 0,
    val canEdit: Boolean = true,
    val applyFilterToSubitems: Boolean = true
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("boardViewId", this.boardViewId)
        result.putBoolean("canEdit", this.canEdit)
        result.putBoolean("applyFilterToSubitems", this.applyFilterToSubitems)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("boardId", this.boardId)
        result.set("boardViewId", this.boardViewId)
        result.set("canEdit", this.canEdit)
        result.set("applyFilterToSubitems", this.applyFilterToSubitems)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FiltersFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(FiltersFragmentArgs::class.java.classLoader)
            val __spaceId : Long
            // containsKey is checked first because getLong returns 0 for a missing key, and 0
            // would not match the -1 default. For example, a bundle holding only boardId=7 yields
            // spaceId -1, boardId 7, boardViewId 0, canEdit true and applyFilterToSubitems true.
            if (bundle.containsKey("spaceId")) {
                __spaceId = bundle.getLong("spaceId")
            } else {
                __spaceId = -1L
            }
            val __boardId : Long
            if (bundle.containsKey("boardId")) {
                __boardId = bundle.getLong("boardId")
            } else {
                __boardId = -1L
            }
            val __boardViewId : Long
            if (bundle.containsKey("boardViewId")) {
                __boardViewId = bundle.getLong("boardViewId")
            } else {
                __boardViewId = 0
            }
            val __canEdit : Boolean
            if (bundle.containsKey("canEdit")) {
                // The presence check matters for the flags too: getBoolean returns false for a
                // missing key, while the default here is true.
                __canEdit = bundle.getBoolean("canEdit")
            } else {
                __canEdit = true
            }
            val __applyFilterToSubitems : Boolean
            if (bundle.containsKey("applyFilterToSubitems")) {
                __applyFilterToSubitems = bundle.getBoolean("applyFilterToSubitems")
            } else {
                __applyFilterToSubitems = true
            }
            return FiltersFragmentArgs(__spaceId, __boardId, __boardViewId, __canEdit,
                    __applyFilterToSubitems)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FiltersFragmentArgs {
            // The variable is nullable because a handle can store null under a key. contains only
            // tells whether the key exists, not whether its value is non-null.
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle["spaceId"]
                if (__spaceId == null) {
                    // A stored null fails here instead of taking the default, since it cannot
                    // become the non-null Long field.
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does not support null values")
                }
            } else {
                __spaceId = -1L
            }
            val __boardId : Long?
            if (savedStateHandle.contains("boardId")) {
                __boardId = savedStateHandle["boardId"]
                if (__boardId == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does not support null values")
                }
            } else {
                __boardId = -1L
            }
            val __boardViewId : Long?
            if (savedStateHandle.contains("boardViewId")) {
                __boardViewId = savedStateHandle["boardViewId"]
                if (__boardViewId == null) {
                    throw IllegalArgumentException("Argument \"boardViewId\" of type long does not support null values")
                }
            } else {
                // This missing-key default matches both the constructor and fromBundle, so all
                // three ways of building the arguments agree.
                __boardViewId = 0
            }
            val __canEdit : Boolean?
            if (savedStateHandle.contains("canEdit")) {
                __canEdit = savedStateHandle["canEdit"]
                if (__canEdit == null) {
                    throw IllegalArgumentException("Argument \"canEdit\" of type boolean does not support null values")
                }
            } else {
                __canEdit = true
            }
            val __applyFilterToSubitems : Boolean?
            if (savedStateHandle.contains("applyFilterToSubitems")) {
                __applyFilterToSubitems = savedStateHandle["applyFilterToSubitems"]
                if (__applyFilterToSubitems == null) {
                    throw IllegalArgumentException("Argument \"applyFilterToSubitems\" of type boolean does not support null values")
                }
            } else {
                __applyFilterToSubitems = true
            }
            return FiltersFragmentArgs(__spaceId, __boardId, __boardViewId, __canEdit,
                    __applyFilterToSubitems)
        }
    }
}
