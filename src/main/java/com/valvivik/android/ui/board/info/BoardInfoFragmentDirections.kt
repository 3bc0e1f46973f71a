/*
 * Builds the navigation action from the board info screen to the owners list. The public factory
 * wraps both ids in a private NavDirections, whose actionId names that route and whose arguments
 * carry spaceId and boardId as longs. The private constructor leaves the companion factory as the
 * only entry point.
 */
package com.valvivik.android.ui.board.info

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

class BoardInfoFragmentDirections private constructor() {
    private data class ActionBoardInfoFragmentToBoardOwnersListFragment(
        val spaceId: Long,
        val boardId: Long
    ) : NavDirections {
        override val actionId: Int = R.id.action_boardInfoFragment_to_boardOwnersListFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                // A new Bundle is built on every read of arguments, so callers never share one
                // instance.
                val result = Bundle()
                result.putLong("spaceId", this.spaceId)
                result.putLong("boardId", this.boardId)
                return result
            }
    }

    companion object {
        fun actionBoardInfoFragmentToBoardOwnersListFragment(spaceId: Long, boardId: Long):
                NavDirections = ActionBoardInfoFragmentToBoardOwnersListFragment(spaceId, boardId)
    }
}
