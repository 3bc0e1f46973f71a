/*
 * Builds the navigation action from this screen to the item screen. The companion factory wraps
 * its parameters in a private NavDirections value whose actionId names the route. Its arguments
 * property packs every parameter into a new Bundle on each read. The private constructor leaves
 * the companion factory as the only way in.
 */
package com.valvivik.android.ui.task.info

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

class ItemInfoFragmentDirections private constructor() {
    private data class ActionItemInfoToItemFragment(
        val spaceId: Long,
        val boardId: Long,
        val itemId: Long,
        val showComments: Boolean = false,
        val showFiles: Boolean = false,
        val commentId: Long = -1L,
        val fileId: Long = -1L,
        val viewId: Long = 0L,
        val eventString: String? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_itemInfo_to_itemFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("spaceId", this.spaceId)
                result.putLong("boardId", this.boardId)
                result.putLong("itemId", this.itemId)
                result.putBoolean("showComments", this.showComments)
                result.putBoolean("showFiles", this.showFiles)
                result.putLong("commentId", this.commentId)
                result.putLong("fileId", this.fileId)
                result.putLong("viewId", this.viewId)
                // A null eventString is still stored under its key, so the key is present even
                // when no event is given.
                result.putString("eventString", this.eventString)
                return result
            }
    }

    companion object {
        /**
         * Every argument is passed on by position, so only these factory defaults apply on this
         * path, not the data class's own defaults.
         */
        fun actionItemInfoToItemFragment(
            spaceId: Long,
            boardId: Long,
            itemId: Long,
            showComments: Boolean = false,
            showFiles: Boolean = false,
            commentId: Long = -1L,
            fileId: Long = -1L,
            viewId: Long = 0L,
            eventString: String? = null
        ): NavDirections = ActionItemInfoToItemFragment(
            spaceId,
            boardId,
            itemId,
            showComments,
            showFiles,
            commentId,
            fileId,
            viewId,
            eventString
        )
    }
}
