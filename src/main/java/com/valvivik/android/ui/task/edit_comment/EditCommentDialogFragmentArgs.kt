/*
 * Carries the six navigation arguments of the edit-comment dialog and converts them to and from a
 * Bundle or a SavedStateHandle under the same string keys. The two writers store every field. The
 * two readers rebuild the object and throw IllegalArgumentException when a required key is absent
 * or content is null. When the editReply key is missing, both readers use false. Each key string
 * must be identical in all four methods, or a round trip fails on the missing-key branch.
 */
package com.valvivik.android.ui.task.edit_comment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The four ids and content are required by both readers. editReply's default of false matches the
 * value the readers use when its key is absent.
 */
data class EditCommentDialogFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val commentId: Long,
    val content: String,
    val editReply: Boolean = false,
) : NavArgs {

    /**
     * Writes all six fields, so fromBundle on the result always finds every key it checks.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        return result.apply {
            // Inside apply, a bare this means the Bundle, so the labelled this is needed to reach
            // the data class properties.
            putLong("spaceId", this@EditCommentDialogFragmentArgs.spaceId)
            putLong("boardId", this@EditCommentDialogFragmentArgs.boardId)
            putLong("itemId", this@EditCommentDialogFragmentArgs.itemId)
            putLong("commentId", this@EditCommentDialogFragmentArgs.commentId)
            putString("content", this@EditCommentDialogFragmentArgs.content)
            putBoolean("editReply", this@EditCommentDialogFragmentArgs.editReply)
        }
    }

    /**
     * Builds a fresh handle holding the same six keys. fromSavedStateHandle reads the longs back
     * with get<Long>.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        return result.apply {
            set("spaceId", this@EditCommentDialogFragmentArgs.spaceId)
            set("boardId", this@EditCommentDialogFragmentArgs.boardId)
            set("itemId", this@EditCommentDialogFragmentArgs.itemId)
            set("commentId", this@EditCommentDialogFragmentArgs.commentId)
            set("content", this@EditCommentDialogFragmentArgs.content)
            set("editReply", this@EditCommentDialogFragmentArgs.editReply)
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditCommentDialogFragmentArgs {
            bundle.classLoader = EditCommentDialogFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // The key check comes first because getLong returns 0 for an absent key, which could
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
            val __itemId : Long
            if (bundle.containsKey("itemId")) {
                __itemId = bundle.getLong("itemId")
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }
            val __commentId : Long
            if (bundle.containsKey("commentId")) {
                __commentId = bundle.getLong("commentId")
            } else {
                throw IllegalArgumentException("Required argument \"commentId\" is missing and does not have an android:defaultValue")
            }
            val __content : String?
            if (bundle.containsKey("content")) {
                // A key can be present yet hold null, so presence alone does not guarantee a
                // string. The null check below rejects that case.
                __content = bundle.getString("content")
                if (__content == null) {
                    throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            val __editReply : Boolean
            // editReply is the only optional argument. For example, a bundle holding just the
            // other five keys yields editReply = false instead of an exception.
            if (bundle.containsKey("editReply")) {
                __editReply = bundle.getBoolean("editReply")
            } else {
                __editReply = false
            }
            // Reaching this point means every required value was found and content is non-null, so
            // the smart-cast String satisfies the constructor.
            return EditCommentDialogFragmentArgs(__spaceId, __boardId, __itemId, __commentId, __content, __editReply)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditCommentDialogFragmentArgs {
            val __spaceId : Long?
            if (savedStateHandle.contains("spaceId")) {
                // A present key whose value is null falls through to the exception below rather
                // than yielding 0.
                __spaceId = savedStateHandle.get<Long>("spaceId")
                if (__spaceId == null) {
                    throw IllegalArgumentException("Argument \"spaceId\" of type long does" +
                            " not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"spaceId\" is missing and does not have an android:defaultValue")
            }
            val __boardId : Long?
            if (savedStateHandle.contains("boardId")) {
                __boardId = savedStateHandle.get<Long>("boardId")
                if (__boardId == null) {
                    throw IllegalArgumentException("Argument \"boardId\" of type long does" +
                            " not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"boardId\" is missing and does not have an android:defaultValue")
            }
            val __itemId : Long?
            if (savedStateHandle.contains("itemId")) {
                __itemId = savedStateHandle.get<Long>("itemId")
                if (__itemId == null) {
                    throw IllegalArgumentException("Argument \"itemId\" of type long does" +
                            " not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }
            val __commentId : Long?
            if (savedStateHandle.contains("commentId")) {
                __commentId = savedStateHandle.get<Long>("commentId")
                if (__commentId == null) {
                    throw IllegalArgumentException("Argument \"commentId\" of type long does" +
                            " not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"commentId\" is missing and does not have an android:defaultValue")
            }
            val __content : String?
            if (savedStateHandle.contains("content")) {
                // The expected type comes from the String? declaration of __content.
                __content = savedStateHandle["content"]
                if (__content == null) {
                    throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
            }
            val __editReply : Boolean?
            if (savedStateHandle.contains("editReply")) {
                // Here a stored null for editReply throws, while an absent key falls back to
                // false. A handle containing the key with no value is therefore rejected.
                __editReply = savedStateHandle["editReply"]
                if (__editReply == null) {
                    throw IllegalArgumentException("Argument \"editReply\" of type boolean does" +
                            " not support null values")
                }
            } else {
                __editReply = false
            }
            // The nullable locals are smart-cast to non-null types, since each null path above has
            // already thrown.
            return EditCommentDialogFragmentArgs(__spaceId, __boardId, __itemId, __commentId, __content, __editReply)
        }
    }
}
