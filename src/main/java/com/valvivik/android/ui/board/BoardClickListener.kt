/*
 * Callback that receives the BoardItem a user tapped.
 */
package com.valvivik.android.ui.board

interface BoardClickListener {
    fun onBoardItemClicked(item: BoardItem)
}
