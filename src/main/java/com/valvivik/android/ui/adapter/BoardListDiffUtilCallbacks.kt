/*
 * Matches board rows by boardId and redraws one when its model is not equal; the two subclasses
 * add no rules of their own and behave identically as separate types.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.home.viewModels.BoardListViewModel

/**
 * Rows of the Recent and Favorites tabs: one row a board.
 */
open class BoardListDiffUtilCallback : DiffUtil.ItemCallback<BoardListViewModel>() {
    override fun areItemsTheSame(oldItem: BoardListViewModel, newItem: BoardListViewModel) = oldItem.boardId == newItem.boardId

    override fun areContentsTheSame(oldItem: BoardListViewModel, newItem: BoardListViewModel) = oldItem == newItem
}

class RecentDiffUtilCallback : BoardListDiffUtilCallback()

class FavoriteDiffUtilCallback : BoardListDiffUtilCallback()
