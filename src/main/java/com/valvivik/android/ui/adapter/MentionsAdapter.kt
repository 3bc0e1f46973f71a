/*
 * Shows mention suggestions in a RecyclerView, one row per Suggestion, and reports taps through
 * onMentionClick. Each bind handles teams, users and items in separate branches. Each branch sets
 * the name and the status line and chooses whether the avatar or the icon is visible. Because rows
 * are recycled, every branch replaces or clears the status text left by an earlier suggestion. The
 * list is fixed at construction, and the adapter does not itself notify any change to it.
 */
package com.valvivik.android.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.valvivik.android.R
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.mentions.Suggestion
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemMentionBinding
import com.valvivik.android.utils.AvatarViewUtil

class MentionsAdapter(
    private val suggestions: List<Suggestion>,
    private val onMentionClick: (Suggestion) -> Unit,
) : RecyclerView.Adapter<MentionsAdapter.SuggestionViewHolder>() {

    override fun getItemCount() = suggestions.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SuggestionViewHolder {
        val binding = ItemMentionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SuggestionViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: SuggestionViewHolder,
        position: Int,
    ) {
        holder.bind(suggestions[position])
    }

    /**
     * Inner so that bind can reach the adapter's onMentionClick.
     */
    inner class SuggestionViewHolder(private val binding: ItemMentionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(suggestion: Suggestion) {
            if (suggestion is Suggestion.Team) {
                binding.name.text = suggestion.displayText
                binding.status.text = null
                binding.root.setOnClickListener {
                    onMentionClick(suggestion)
                }
                binding.icon.visibility = View.INVISIBLE
                binding.avatarView.visibility = View.VISIBLE
                // Team avatars use the team color and prefer the normal thumbnail, falling back to
                // the small one. If both are missing, null is passed.
                AvatarViewUtil.configureAvatarView(
                    suggestion.id,
                    suggestion.displayText,
                    suggestion.color,
                    suggestion.iconUrls?.thumbnailNormal ?: suggestion.iconUrls?.thumbnailSmall,
                    binding.avatarView,
                )
            } else if (suggestion is Suggestion.User) {
                binding.name.text = suggestion.displayText
                // The current user shows the me suffix in the name's colors at full opacity.
                // Pending and inactive users show their status in the surface-variant color, and
                // inactive users get 0.38 alpha. Each case that shows text sets both color and
                // alpha again.
                if (UsersHolder.isMe(suggestion.id)) {
                    binding.status.setText(R.string.me_suffix)
                    binding.status.setTextColor(binding.name.textColors)
                    binding.status.alpha = 1f
                } else if (suggestion.status == UserStatus.PENDING) {
                    binding.status.setTextColor(MaterialColors.getColor(binding.status, com.google.android.material.R.attr.colorOnSurfaceVariant))
                    binding.status.alpha = 1f
                    binding.status.setText(suggestion.status.getUserStatusStringRes())
                } else if (suggestion.status == UserStatus.INACTIVE) {
                    binding.status.setTextColor(MaterialColors.getColor(binding.status, com.google.android.material.R.attr.colorOnSurfaceVariant))
                    binding.status.alpha = 0.38f
                    binding.status.setText(suggestion.status.getUserStatusStringRes())
                } else {
                    // Any other status leaves the status line empty.
                    binding.status.text = null
                }
                binding.icon.visibility = View.INVISIBLE
                binding.avatarView.visibility = View.VISIBLE
                AvatarViewUtil.configureAvatarView(
                    suggestion.id,
                    suggestion.displayText,
                    suggestion.photoBackgroundColor,
                    suggestion.photoUrls?.thumbnailNormal ?: suggestion.photoUrls?.thumbnailSmall,
                    binding.avatarView,
                )
            } else if (suggestion is Suggestion.Item) {
                // Item suggestions clear the status text, so a recycled user row does not show its
                // old status.
                binding.name.text = suggestion.displayText
                binding.status.text = null
                // Items hide the avatar and show the generic icon, the reverse of the team and
                // user branches.
                binding.avatarView.visibility = View.INVISIBLE
                binding.icon.visibility = View.VISIBLE
            }
            // Set after the branches so that a suggestion of any kind, including one matching no
            // branch, stays clickable and reports this row's suggestion rather than a recycled
            // one.
            binding.root.setOnClickListener {
                onMentionClick(suggestion)
            }
        }
    }
}
