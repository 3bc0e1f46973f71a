package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.home.viewModels.BoardListViewModel

class FavoriteDiffUtilCallback : DiffUtil.ItemCallback<BoardListViewModel>() {
    override fun areItemsTheSame(oldItem: BoardListViewModel, newItem: BoardListViewModel): Boolean {
        return oldItem.boardId == newItem.boardId
    }

    override fun areContentsTheSame(oldItem: BoardListViewModel, newItem: BoardListViewModel): Boolean {
        return oldItem == newItem
    }
}
