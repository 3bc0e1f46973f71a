/*
 * Holds the seven navigation arguments of the comment replies screen and converts them to and from
 * a Bundle and a SavedStateHandle. spaceId, boardId, itemId and commentId are required; replyId
 * and replyToId default to -1 and writeReply to false. Both writers store every key, defaults
 * included, so reading back what they wrote yields an equal object. Both readers throw
 * IllegalArgumentException when a required key is absent and use the defaults when an optional key
 * is absent.
 */
package com.valvivik.android.ui.task.replies

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CommentRepliesFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val commentId: Long,
    val replyId: Long = -1,
    val writeReply: Boolean = false,
    val replyToId: Long = -1
) : NavArgs {
    /**
     * Every key is written, even when it holds its default value, so fromBundle never has to fall
     * back on a bundle produced here.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("commentId", this.commentId)
        result.putLong("replyId", this.replyId)
        result.putBoolean("writeReply", this.writeReply)
        result.putLong("replyToId", this.replyToId)
        return result
    }

    /**
     * Stores the same keys and values as toBundle, in a handle that fromSavedStateHandle can read
     * back into an equal object.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["spaceId"] = this.spaceId
        result["boardId"] = this.boardId
        result["itemId"] = this.itemId
        result["commentId"] = this.commentId
        result["replyId"] = this.replyId
        result["writeReply"] = this.writeReply
        result["replyToId"] = this.replyToId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentRepliesFragmentArgs {
            bundle.classLoader = CommentRepliesFragmentArgs::class.java.classLoader
            val __spaceId : Long
            // containsKey is checked first because getLong returns 0 for an absent key, which
            // could not be told apart from a real id of 0. Bundle.getLong also returns 0 when the
            // key holds a value of another type.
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
            // For optional arguments, the stored value is used when present; otherwise the
            // constructor's default is used.
            val __replyId : Long
            if (bundle.containsKey("replyId")) {
                __replyId = bundle.getLong("replyId")
            } else {
                __replyId = -1
            }
            val __writeReply : Boolean
            if (bundle.containsKey("writeReply")) {
                __writeReply = bundle.getBoolean("writeReply")
            } else {
                __writeReply = false
            }
            val __replyToId : Long
            if (bundle.containsKey("replyToId")) {
                __replyToId = bundle.getLong("replyToId")
            } else {
                __replyToId = -1
            }
            // Values are passed by position in constructor order, so any reordering of the
            // constructor parameters must be mirrored here.
            return CommentRepliesFragmentArgs(__spaceId, __boardId, __itemId, __commentId, __replyId, __writeReply, __replyToId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CommentRepliesFragmentArgs {
            // Declared nullable because the handle's untyped lookup can return null. After the
            // null check below, the compiler treats the value as non-null, which is what allows
            // the constructor call at the end.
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
            val __itemId : Long?
            if (savedStateHandle.contains("itemId")) {
                __itemId = savedStateHandle["itemId"]
                if (__itemId == null) {
                    throw IllegalArgumentException("Argument \"itemId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"itemId\" is missing and does not have an android:defaultValue")
            }
            val __commentId : Long?
            if (savedStateHandle.contains("commentId")) {
                __commentId = savedStateHandle["commentId"]
                if (__commentId == null) {
                    throw IllegalArgumentException("Argument \"commentId\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"commentId\" is missing and does not have an android:defaultValue")
            }
            // An optional key that is present must still be non-null; only an absent key falls
            // back to -1.
            val __replyId : Long?
            if (savedStateHandle.contains("replyId")) {
                __replyId = savedStateHandle["replyId"]
                if (__replyId == null) {
                    throw IllegalArgumentException("Argument \"replyId\" of type long does not support null values")
                }
            } else {
                __replyId = -1
            }
            val __writeReply : Boolean?
            if (savedStateHandle.contains("writeReply")) {
                // The boolean follows the same rule: a present null throws, and an absent key
                // gives false.
                __writeReply = savedStateHandle["writeReply"]
                if (__writeReply == null) {
                    throw IllegalArgumentException("Argument \"writeReply\" of type boolean does not support null values")
                }
            } else {
                __writeReply = false
            }
            val __replyToId : Long?
            if (savedStateHandle.contains("replyToId")) {
                __replyToId = savedStateHandle["replyToId"]
                if (__replyToId == null) {
                    throw IllegalArgumentException("Argument \"replyToId\" of type long does not support null values")
                }
            } else {
                __replyToId = -1
            }
            // Uses the same positional order as fromBundle, so both readers build equal objects
            // from the same set of values.
            return CommentRepliesFragmentArgs(__spaceId, __boardId, __itemId, __commentId, __replyId, __writeReply, __replyToId)
        }
    }
}
