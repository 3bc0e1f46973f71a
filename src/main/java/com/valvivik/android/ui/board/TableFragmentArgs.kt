/*
 * Carries three required Long ids, for a workspace, a board and a board view, between navigation
 * destinations. The companion's two readers turn a Bundle or a SavedStateHandle into an instance,
 * and toBundle and toSavedStateHandle write it back out. Both directions use the same three string
 * keys, so a value written by one side is read back unchanged by the matching reader. Both readers
 * check keys in order (workspaceId, then boardId, then boardViewId) and throw
 * IllegalArgumentException at the first one that is missing.
 */
package com.valvivik.android.ui.board

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TableFragmentArgs(
        val workspaceId: Long,
        val boardId: Long,
        val boardViewId: Long
) : NavArgs {
    /**
     * Keys here must stay identical to those read in fromBundle, or a round trip fails with a
     * missing-argument error.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("workspaceId", this.workspaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("boardViewId", this.boardViewId)
        return result
    }

    /**
     * The ids are stored as boxed Longs, which fromSavedStateHandle reads back through nullable
     * lookups.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("workspaceId", this.workspaceId)
        result.set("boardId", this.boardId)
        result.set("boardViewId", this.boardViewId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TableFragmentArgs {
            bundle.setClassLoader(TableFragmentArgs::class.java.getClassLoader())
            val __workspaceId : Long
            // The containsKey check is needed because getLong returns 0 for an absent key. Without
            // it, a missing id would silently become 0 instead of failing.
            if (bundle.containsKey("workspaceId")) {
                __workspaceId = bundle.getLong("workspaceId")
            } else {
                throw IllegalArgumentException("Required argument \"workspaceId\" is missing and does not have an android:defaultValue")
            }
            val __boardId : Long
            if (bundle.containsKey("boardId")) {
                __boardId = bundle.getLong("boardId")
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }
            val __boardViewId : Long
            if (bundle.containsKey("boardViewId")) {
                __boardViewId = bundle.getLong("boardViewId")
            } else {
                throw IllegalArgumentException("Required argument \"boardViewId\" is missing and does not have an android:defaultValue")
            }
            return TableFragmentArgs(__workspaceId, __boardId, __boardViewId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TableFragmentArgs {
            // The type is Long? because a SavedStateHandle can hold a key whose value is null, so
            // contains alone does not prove a usable value.
            val __workspaceId : Long?
            if (savedStateHandle.contains("workspaceId")) {
                __workspaceId = savedStateHandle["workspaceId"]
                if (__workspaceId == null) {
                    throw IllegalArgumentException("Argument \"workspaceId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"workspaceId\" is missing and does not have an android:defaultValue")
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
            val __boardViewId : Long?
            if (savedStateHandle.contains("boardViewId")) {
                __boardViewId = savedStateHandle["boardViewId"]
                if (__boardViewId == null) {
                    throw IllegalArgumentException("Argument \"boardViewId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boardViewId\" is missing and does not have an android:defaultValue")
            }
            // The null checks smart-cast each value to Long. For example, a handle holding 1, 2
            // and 3 yields TableFragmentArgs(1, 2, 3), and one without boardId throws before
            // boardViewId is read.
            return TableFragmentArgs(__workspaceId, __boardId, __boardViewId)
        }
    }
}
