/*
 * Holds the three required Long ids for the choose-status dialog: space, board and board view. It
 * converts them to and from a Bundle or a SavedStateHandle under the keys "spaceId", "boardId" and
 * "boardViewId". Both readers need every key and throw IllegalArgumentException when one is
 * absent. A round trip through a matching writer and reader therefore gives back an equal
 * instance.
 */
package com.valvivik.android.ui.dialogs.choose_status_kanban

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ChooseStatusDialogFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val boardViewId: Long
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // Each id is stored as a primitive long, so fromBundle can read it back with getLong under
        // the same key.
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("boardViewId", this.boardViewId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Here the values go in as boxed Longs, which fromSavedStateHandle reads back as Long? and
        // then checks for null.
        val result = SavedStateHandle()
        result.set("spaceId", this.spaceId)
        result.set("boardId", this.boardId)
        result.set("boardViewId", this.boardViewId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChooseStatusDialogFragmentArgs {
            bundle.classLoader = ChooseStatusDialogFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // The key is checked first because getLong returns 0 for a missing key, and that could
            // not be told apart from a real id of 0.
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
            val __boardViewId : Long
            if (bundle.containsKey("boardViewId")) {
                __boardViewId = bundle.getLong("boardViewId")
            } else {
                throw IllegalArgumentException("Required argument \"boardViewId\" is missing and does not have an android:defaultValue")
            }
            return ChooseStatusDialogFragmentArgs(__spaceId, __boardId, __boardViewId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ChooseStatusDialogFragmentArgs {
            // This is nullable because a SavedStateHandle can map a present key to null, and
            // contains only proves that the key exists.
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                __spaceId = savedStateHandle["spaceId"]
                // A key mapped to null is rejected apart from a missing key, with its own message.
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
            val __boardViewId : Long?
            if (savedStateHandle.contains("boardViewId")) {
                __boardViewId = savedStateHandle["boardViewId"]
                if (__boardViewId == null) {
                    throw IllegalArgumentException("Argument \"boardViewId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boardViewId\" is missing and does not have an android:defaultValue")
            }
            // Each null check above throws otherwise, so smart casts let the nullable locals pass
            // here as non-null Longs.
            return ChooseStatusDialogFragmentArgs(__spaceId, __boardId, __boardViewId)
        }
    }
}
