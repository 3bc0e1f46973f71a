/*
 * Shows emoji reactions as chips with the decoded emoji and its count, and gives reactions flagged
 * isMine a separate background. The ListAdapter diffs each submitted list with
 * EmojiReactionDiffUtil. Each view holder keeps the reaction it last bound, and its click and
 * long-click handlers pass that reaction to the EmojiReactionListener given to the constructor.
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
import com.valvivik.android.data.model.board.EmojiReaction
import com.valvivik.android.databinding.ItemEmojiReactionBinding
import com.valvivik.android.utils.EmojiUtil

class EmojiReactionsAdapter(
        val listener: EmojiReactionListener
) : ListAdapter<EmojiReaction, RecyclerView.ViewHolder>(EmojiReactionDiffUtil) {

    var commentId: Long? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEmojiReactionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EmojiReactionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates EmojiReactionViewHolder, so this check only guards the
        // cast.
        if (holder is EmojiReactionViewHolder) {
            holder.bind(getItem(position))
        }
    }

    object EmojiReactionDiffUtil : DiffUtil.ItemCallback<EmojiReaction>() {
        override fun areItemsTheSame(oldItem: EmojiReaction, newItem: EmojiReaction): Boolean {
            // Identity is the pair of comment id and emoji string, so the same emoji on another
            // comment is a different item. A changed count or isMine on the same pair is then
            // caught by areContentsTheSame.
            return oldItem.commentId == newItem.commentId && oldItem.emoji == newItem.emoji
        }

        override fun areContentsTheSame(oldItem: EmojiReaction, newItem: EmojiReaction): Boolean {
            return oldItem == newItem
        }

    }

    inner class EmojiReactionViewHolder(val binding: ItemEmojiReactionBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind, so a click before then does nothing.
         */
        private var emojiReaction: EmojiReaction? = null

        init {
            binding.root.setOnClickListener {
                emojiReaction?.let { listener.onEmojiReactionItemClicked(it) }
            }
            binding.root.setOnLongClickListener {
                emojiReaction?.let { listener.onEmojiReactionItemLongClick(it) }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                true
            }
        }

        fun bind(emojiReaction: EmojiReaction) {
            this.emojiReaction = emojiReaction
            // If decoding throws, the chip shows only the count and makes the broken-emoji marker
            // visible. Hiding the marker first clears it on a recycled holder that showed it for
            // an earlier reaction.
            try {
                binding.brokenEmoji.visibility = View.GONE
                binding.emoji.text = "${EmojiUtil.decodeEmoji(emojiReaction.emoji)} ${emojiReaction.count}"
            } catch (ex: Exception) {
                binding.emoji.text = "${emojiReaction.count}"
                binding.brokenEmoji.visibility = View.VISIBLE
            }
            // The background is set on every bind, so a recycled holder never keeps the style of
            // its previous reaction.
            binding.root.background = ContextCompat.getDrawable(binding.root.context,
                    if (emojiReaction.isMine) R.drawable.bg_emoji_item_mine else R.drawable.bg_emoji_item)
        }
    }

    interface EmojiReactionListener {
        fun onEmojiReactionItemClicked(emojiReaction: EmojiReaction)

        fun onEmojiReactionItemLongClick(emojiReaction: EmojiReaction)
    }
}
