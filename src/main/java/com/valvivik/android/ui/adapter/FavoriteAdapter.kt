/*
 * Lists favorite boards, and each row shows the board name, the space name or a fallback label, a
 * badge for private boards and a checked toggle. The ListAdapter diffs submitted lists with
 * FavoriteDiffUtilCallback. Each bind rewires the row click and toggle listeners to the current
 * item, and both report to the FavoriteClickListener.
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

class FavoriteAdapter(
    private val listener: FavoriteClickListener,
) : ListAdapter<BoardListViewModel, FavoriteAdapter.FavoriteBoardViewHolder>(
    FavoriteDiffUtilCallback()
) {

    interface FavoriteClickListener {
        fun favoriteClicked(item: BoardListViewModel)
        fun favoriteStatusChanged(item: BoardListViewModel, isChecked: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteBoardViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.item_space_board, parent, false)
        return FavoriteBoardViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: FavoriteBoardViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class FavoriteBoardViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val binding = ItemSpaceBoardBinding.bind(itemView)

        fun bind(item: BoardListViewModel) {
            binding.name.text = item.boardName.removeConsecutiveWhitespaces()
            // When the cleaned space name comes back null, the row shows the my_other_boards
            // string instead.
            binding.space.text = item.spaceName.removeConsecutiveWhitespaces()
                ?: binding.root.context.getString(R.string.my_other_boards)
            // Detach the listener so that resetting the checked state doesn't report a change
            binding.stateIcon.setOnCheckedChangeListener(null)
            // Every row is reset to checked. Unchecking it later reaches favoriteStatusChanged
            // with isChecked false through the listener attached below.
            binding.stateIcon.isChecked = true
            // Only PRIVATE boards show the badge, and every other kind hides it.
            binding.badge.visibility =
                if (item.boardKind == BoardKind.PRIVATE) View.VISIBLE else View.GONE
            // Both listeners are replaced on each bind, so a recycled holder reports the item it
            // now shows and not an earlier one.
            binding.root.setOnClickListener { listener.favoriteClicked(item) }
            binding.stateIcon.setOnCheckedChangeListener { _, isChecked ->
                listener.favoriteStatusChanged(item, isChecked)
            }
        }
    }
}
