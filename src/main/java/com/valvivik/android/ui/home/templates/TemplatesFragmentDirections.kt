/*
 * Builds the navigation actions that lead away from the templates screen. One action goes to the
 * board graph and carries the space id, the board id and the board name. The other goes to the
 * auth graph by delegating to the shared home-graph directions. The private constructor leaves the
 * companion factories as the only way to get these actions.
 */
package com.valvivik.android.ui.home.templates

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.HomeGraphDirections
import com.valvivik.android.R

class TemplatesFragmentDirections private constructor() {
    private data class ActionTemplatesFragmentToBoardGraph(val spaceId: Long, val boardId: Long,
        val boardName: String) : NavDirections {
        override val actionId: Int = R.id.action_templatesFragment_to_board_graph

        /**
         * A new Bundle is built on each read, so callers never share a mutable argument bundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("spaceId", this.spaceId)
                result.putLong("boardId", this.boardId)
                result.putString("boardName", this.boardName)
                return result
            }
    }

    companion object {
        /**
         * Returned as NavDirections, so callers see only the action id and its arguments, not the
         * private class.
         */
        fun actionTemplatesFragmentToBoardGraph(
            spaceId: Long,
            boardId: Long,
            boardName: String
        ): NavDirections = ActionTemplatesFragmentToBoardGraph(spaceId, boardId, boardName)

        fun actionBaseFragmentToAuthGraph(): NavDirections =
                HomeGraphDirections.actionBaseFragmentToAuthGraph()
    }
}
