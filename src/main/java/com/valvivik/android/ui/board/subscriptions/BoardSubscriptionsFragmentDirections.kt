/*
 * Builds the navigation action from the board subscriptions screen to the add-subscriptions
 * screen, carrying a workspace id and a board id. Callers get a NavDirections from the companion
 * factory and pass it to navigation.
 */
package com.valvivik.android.ui.board.subscriptions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvivik.android.R

class BoardSubscriptionsFragmentDirections private constructor() {
  private data class ActionBoardSubscriptionsFragmentToBoardAddSubscriptionsFragment(
    val workspaceId: Long,
    val boardId: Long
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_boardSubscriptionsFragment_to_boardAddSubscriptionsFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments, so each read gets its own copy holding
        // the two ids as longs.
        val result = Bundle()
        result.putLong("workspaceId", this.workspaceId)
        result.putLong("boardId", this.boardId)
        return result
      }
  }

  public companion object {
    public fun actionBoardSubscriptionsFragmentToBoardAddSubscriptionsFragment(
      workspaceId: Long,
      boardId: Long
    ): NavDirections =
        ActionBoardSubscriptionsFragmentToBoardAddSubscriptionsFragment(workspaceId, boardId)
  }
}
