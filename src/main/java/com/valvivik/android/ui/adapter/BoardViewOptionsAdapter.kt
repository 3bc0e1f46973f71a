/*
 * Renders board view options as rows with an icon, a selection mark, a badge and a favourite star,
 * and forwards taps to a listener. Each bind sets every view it touches, because holders are
 * reused across options. Styling runs in a fixed order: unknown types are dimmed first, then one
 * badge-and-star branch is chosen by precedence, and finally the star is hidden again for unknown
 * types. A row tap opens an option, and a star tap changes whether it is a favourite.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.board.board_view.BoardViewVisibility
import com.valvivik.android.data.model.option.BoardViewOption
import com.valvivik.android.databinding.BoardViewItemBottomSheetOptionBinding
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class BoardViewOptionsAdapter(private val listener: BoardViewOptionClickListener) : ListAdapter<BoardViewOption, BoardViewOptionsAdapter.OptionViewHolder>(BoardViewOptionDiffUtilCallback()) {
    class BoardViewOptionDiffUtilCallback : DiffUtil.ItemCallback<BoardViewOption>() {
        override fun areItemsTheSame(
            oldItem: BoardViewOption,
            newItem: BoardViewOption
        ): Boolean {
            // Identity includes isDefault, so an option whose default flag flips counts as a
            // different item and is animated as a removal plus an insertion, not as an in-place
            // change.
            return oldItem.id == newItem.id && oldItem.isDefault == newItem.isDefault
        }

        override fun areContentsTheSame(
            oldItem: BoardViewOption,
            newItem: BoardViewOption
        ): Boolean {
            return oldItem == newItem
        }
    }

    inner class OptionViewHolder(private val binding: BoardViewItemBottomSheetOptionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(option: BoardViewOption) {
            binding.let { binding ->
                binding.action.text = option.title.removeConsecutiveWhitespaces()
                binding.selectedIcon.visibility =
                    if (option.selected) View.VISIBLE else View.INVISIBLE
                binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(
                        binding.root.context,
                        option.iconRes
                    )
                )

                // Unknown view types are recognised only by their icon resource; such rows are
                // dimmed, lose the star, and a tap on them reports the title instead of opening
                // the view.
                val isUnknownType = option.iconRes == R.drawable.ic_view_type_unknown
                if (isUnknownType) {
                    binding.action.alpha = 0.58f
                    binding.icon.alpha = 0.28f
                    // Unknown types get no favourite button; the when below still calls
                    // setFavoriteIcon, which makes it visible, so it is hidden again after the when.
                    binding.addToFavorites.visibility = View.GONE
                } else {
                    binding.action.alpha = 1f
                    binding.icon.alpha = 1f
                    binding.addToFavorites.visibility = View.VISIBLE
                    // On read-only boards the star stays visible but is disabled, so it ignores
                    // taps.
                    binding.addToFavorites.isEnabled = !option.isBoardReadOnly
                }

                when {
                    // The first matching branch wins, so default outranks read-only, which
                    // outranks the private and favourite cases. For example, a favourite view on a
                    // read-only board gets a filled star at half opacity, and the default view
                    // gets the default badge and an outline star at half opacity whatever its
                    // favourite flag.
                    option.isDefault -> {
                        setDefaultBadge()
                        setFavoriteIcon(true, 0.5f)
                    }
                    option.isBoardReadOnly -> setFavoriteIcon(!option.isFavourite, 0.5f)
                    // This must come before the plain favourite branch, or a private favourite
                    // would lose its private badge.
                    option.visibility == BoardViewVisibility.PRIVATE && option.isFavourite -> {
                        setPrivateBadge()
                        setFavoriteIcon(false)
                    }
                    option.isFavourite -> {
                        binding.firstBadge.visibility = View.GONE
                        setFavoriteIcon(false)
                    }
                    option.visibility == BoardViewVisibility.PRIVATE -> {
                        setPrivateBadge()
                        setFavoriteIcon(true)
                    }
                    else -> {
                        binding.firstBadge.visibility = View.GONE
                        setFavoriteIcon(true)
                    }
                }
                if (isUnknownType) {
                    binding.addToFavorites.visibility = View.GONE
                }

                binding.root.setOnClickListener {
                    when {
                        isUnknownType -> listener.onUnknownViewTypeClicked(option.title)
                        // Tapping the already selected option does nothing.
                        option.selected -> return@setOnClickListener
                        else -> listener.onOptionClicked(option)
                    }
                }

                binding.addToFavorites.setOnClickListener {
                    when {
                        // The default view's star never toggles its favourite state here; every
                        // other option asks the listener for the opposite of its current flag.
                        option.isDefault -> listener.onDefaultViewFavorite()
                        else -> listener.setFavourite(option, !option.isFavourite)
                    }
                }
            }
        }

        private fun setDefaultBadge() {
            binding.firstBadge.visibility = View.VISIBLE
            binding.firstBadge.setImageDrawable(
                ContextCompat.getDrawable(binding.root.context, R.drawable.ic_default_board_view)
            )
        }

        private fun setPrivateBadge() {
            binding.firstBadge.visibility = View.VISIBLE
            binding.firstBadge.setImageDrawable(
                ContextCompat.getDrawable(binding.root.context, R.drawable.ic_private_view_badge)
            )
        }

        /**
         * isEmpty true selects the outline star and false the filled one; alpha defaults to fully
         * opaque.
         */
        private fun setFavoriteIcon(isEmpty: Boolean, alpha: Float = 1f) {
            binding.addToFavorites.visibility = View.VISIBLE
            binding.addToFavorites.alpha = alpha
            binding.addToFavorites.setImageDrawable(
                ContextCompat.getDrawable(
                    binding.root.context,
                    if (isEmpty) R.drawable.ic_favorites else R.drawable.ic_favorite_fill
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = BoardViewItemBottomSheetOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }


    interface BoardViewOptionClickListener {
        fun onOptionClicked(option: BoardViewOption)
        fun setAsDefault(option: BoardViewOption)
        fun setFavourite(option: BoardViewOption, favourite: Boolean)

        /**
         * These three have no-op defaults, so a listener only has to implement the three above.
         */
        fun onAddViewClicked() = Unit
        fun onDefaultViewFavorite() = Unit
        fun onUnknownViewTypeClicked(viewTypeName: String) = Unit
    }
}
