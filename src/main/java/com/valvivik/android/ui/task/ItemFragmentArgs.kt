/*
 * Moves the item screen's navigation arguments in and out of a Bundle, each under its property
 * name. toBundle writes all nine fields. fromBundle reads them back, throws
 * IllegalArgumentException when any of the three ids is absent, and otherwise falls back to the
 * same defaults the constructor uses.
 */
package com.valvivik.android.ui.task

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the item screen, as board_graph's itemFragment declares them: the
 * three ids are required, the rest have the graph's defaults.
 */
data class ItemFragmentArgs(
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val showComments: Boolean = false,
    val showFiles: Boolean = false,
    val commentId: Long = -1L,
    val fileId: Long = -1L,
    val viewId: Long = 0L,
    val eventString: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("spaceId", this.spaceId)
        result.putLong("boardId", this.boardId)
        result.putLong("itemId", this.itemId)
        result.putBoolean("showComments", this.showComments)
        result.putBoolean("showFiles", this.showFiles)
        result.putLong("commentId", this.commentId)
        result.putLong("fileId", this.fileId)
        result.putLong("viewId", this.viewId)
        result.putString("eventString", this.eventString)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ItemFragmentArgs {
            // Set before any read, so the bundle unparcels with the app's class loader.
            bundle.classLoader = ItemFragmentArgs::class.java.classLoader
            // Presence is checked first because getLong returns 0 for a missing key, and that 0
            // would pass as a real id.
            for (key in listOf("spaceId", "boardId", "itemId")) {
                if (!bundle.containsKey(key)) {
                    throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
                }
            }
            // An absent eventString reads as null, which matches its default; the other fallbacks
            // repeat the constructor's defaults.
            return ItemFragmentArgs(
                bundle.getLong("spaceId"),
                bundle.getLong("boardId"),
                bundle.getLong("itemId"),
                bundle.getBoolean("showComments", false),
                bundle.getBoolean("showFiles", false),
                bundle.getLong("commentId", -1L),
                bundle.getLong("fileId", -1L),
                bundle.getLong("viewId", 0L),
                bundle.getString("eventString"),
            )
        }
    }
}
