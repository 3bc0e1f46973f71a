/*
 * Displays one row per reaction, with the rendered emoji, a pluralised count of the users who
 * reacted and a comma-separated list of their names. A ListAdapter diffs each submitted
 * ReactionInfo list with ReactionsInfoDiffUtil. Rows are inflated once per holder and refilled by
 * ReactionInfoViewHolder.bind every time they are shown.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemReactionInfoBinding
import com.valvivik.android.ui.task.reactions.ReactionInfo
import com.valvivik.android.utils.EmojiUtil

class ReactionsInfoAdapter :
    ListAdapter<ReactionInfo, ReactionsInfoAdapter.ReactionInfoViewHolder>(ReactionsInfoDiffUtil()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReactionInfoViewHolder {
        val binding =
            ItemReactionInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReactionInfoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReactionInfoViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }


    inner class ReactionInfoViewHolder(val binding: ItemReactionInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ReactionInfo) {
            // Both paths set the visibility of both views, so a recycled row never keeps the emoji
            // state of its previous reaction. Any exception thrown while decoding switches the row
            // to the broken-emoji placeholder instead of failing the bind.
            try {
                binding.emoji.text = EmojiUtil.decodeEmoji(item.reaction)
                binding.emoji.visibility = View.VISIBLE
                binding.brokenEmoji.visibility = View.GONE
            } catch (e: Exception) {
                binding.emoji.visibility = View.GONE
                binding.brokenEmoji.visibility = View.VISIBLE
            }

            // The user count picks the plural form and is also the format argument, so an empty
            // users list renders with 0.
            binding.number.text = binding.root.context.resources.getQuantityString(
                R.plurals.number_of_reactions,
                item.users.size,
                item.users.size
            )
            binding.users.text = item.users.joinToString(", ") { user ->
                if (user.status != UserStatus.ACTIVE && user.deleted != true) {
                    user.name + " " + binding.root.context.getString(user.status.getUserStatusStringRes())
                } else {
                    user.name
                }
            }
        }
    }

    class ReactionsInfoDiffUtil : DiffUtil.ItemCallback<ReactionInfo>() {
        override fun areItemsTheSame(oldItem: ReactionInfo, newItem: ReactionInfo): Boolean {
            // Rows are identified by the reaction value alone, so two entries with the same
            // reaction are treated as the same item.
            return oldItem.reaction == newItem.reaction
        }

        override fun areContentsTheSame(oldItem: ReactionInfo, newItem: ReactionInfo): Boolean {
            return oldItem == newItem
        }
    }
}
