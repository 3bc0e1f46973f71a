/*
 * Moves the comments tab's four ids in and out of a Bundle, each under its property name.
 * fromBundle reverses toBundle and throws IllegalArgumentException naming the key when any id is
 * absent.
 */
package com.valvivik.android.ui.task.comments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The comments tab's arguments, as CommentsFragment.newInstance puts them; all four are required.
 */
data class CommentsFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val viewId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putLong("viewId", this.viewId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
            bundle.classLoader = CommentsFragmentArgs::class.java.classLoader
            // Presence is checked because getLong yields 0 for a missing key, and that 0 could not
            // be told apart from a real id.
            for (key in listOf("spaceId", "boardId", "itemId", "viewId")) {
                if (!bundle.containsKey(key)) {
                    throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
                }
            }
            return CommentsFragmentArgs(
                bundle.getLong("spaceId"),
                bundle.getLong("boardId"),
                bundle.getLong("itemId"),
                bundle.getLong("viewId"),
            )
        }
    }
}
