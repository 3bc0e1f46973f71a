/*
 * Lists recently visited boards, showing the board name, the space name or a fallback label, a
 * favourite toggle and a badge for private boards. Rows are inflated from item_space_board and
 * diffed with RecentDiffUtilCallback. Row clicks and toggle changes go to the RecentClickListener
 * passed in, together with the BoardListViewModel the row was bound with.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.board.BoardKind
import com.valvivik.android.data.model.home.viewModels.BoardListViewModel
import com.valvivik.android.databinding.ItemSpaceBoardBinding
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class RecentAdapter(private val listener: RecentClickListener) :
    ListAdapter<BoardListViewModel, RecentAdapter.RecentBoardViewHolder>(
        RecentDiffUtilCallback()
    ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentBoardViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_space_board,
            parent,
            false
        )
        return RecentBoardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecentBoardViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class RecentBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ItemSpaceBoardBinding.bind(itemView)
        fun bind(item: BoardListViewModel) {
            binding.name.text = item.boardName.removeConsecutiveWhitespaces()
            // When the cleaned space name is null, the my_other_boards string is shown instead.
            binding.space.text =
                item.spaceName.removeConsecutiveWhitespaces()
                    ?: binding.root.context.getString(R.string.my_other_boards)
            // The old listener is detached before isChecked is set. Otherwise, restoring the state
            // of a recycled row would fire favoriteStatusChanged for the item it showed before.
            // The listener is reattached at the end of bind and tied to the current item.
            binding.stateIcon.setOnCheckedChangeListener(null)
            binding.stateIcon.isChecked = item.isFavorite
            binding.badge.visibility = if (item.boardKind == BoardKind.PRIVATE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.root.setOnClickListener {
                listener.recentClicked(item)
            }
            binding.stateIcon.setOnCheckedChangeListener { _, isChecked ->
                listener.favoriteStatusChanged(item, isChecked)
            }
        }
    }


    /**
     * Each callback receives the exact item the row was bound with, and isChecked is the toggle's
     * new state.
     */
    interface RecentClickListener {
        fun recentClicked(item: BoardListViewModel)
        fun favoriteStatusChanged(item: BoardListViewModel, isChecked: Boolean)
    }
}
