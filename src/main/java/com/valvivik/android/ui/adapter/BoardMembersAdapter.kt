/*
 * Shows board members as RecyclerView rows and hands each row's item to the switchOwnership or
 * unsubscribeMember callback when tapped. ListAdapter diffs submitted lists with
 * BoardMembersDiffCallback. Every bind goes through BoardMemberViewHolder.bind, which derives all
 * of the row's state from the item's flags: enabled, dimmed, tinted or hidden.
 */
package com.valvivik.android.ui.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valvivik.android.R
import com.valvivik.android.data.model.subscription.BoardSubscriptionItem
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.databinding.ItemBoardMemberBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ProgressDrawable

class BoardMembersAdapter(
    private val switchOwnership: (BoardSubscriptionItem) -> Unit,
    private val unsubscribeMember: (BoardSubscriptionItem) -> Unit
) : ListAdapter<BoardSubscriptionItem, BoardMembersAdapter.BoardMemberViewHolder>(
    BoardMembersDiffCallback()
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoardMemberViewHolder {
        val binding =
            ItemBoardMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BoardMemberViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BoardMemberViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Both paths end in a full rebind. A non-empty payload list calls bind directly, and an empty
     * one goes through super, which falls back to the two-argument overload.
     */
    override fun onBindViewHolder(
        holder: BoardMemberViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        if (payloads.isNotEmpty()) {
            val item = getItem(position)
            holder.bind(item)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class BoardMemberViewHolder(val binding: ItemBoardMemberBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Built once per view holder and passed to the avatar on every bind, so recycled rows
         * reuse it.
         */
        private val progressDrawable =
            ProgressDrawable.createStandardProgressDrawable(binding.root.context)

        fun bind(item: BoardSubscriptionItem) {
            // While an item is loading, both action views are disabled, so taps on them do nothing
            // until an item arrives with the flag cleared.
            binding.ownerIcon.isEnabled = !item.loading
            binding.remove.isEnabled = !item.loading
            binding.status.text = item.userStatusText?.asString(binding.root.context)
            binding.name.text = item.name?.trim()
            // The normal thumbnail is preferred, with the small one as fallback, and a null name
            // becomes an empty string.
            AvatarViewUtil.configureAvatarView(
                id = item.id,
                name = item.name ?: "",
                color = item.photoBackgroundColor,
                photoUrl = item.photoUrls?.thumbnailNormal ?: item.photoUrls?.thumbnailSmall,
                avatarView = binding.avatarView,
                progressDrawable = progressDrawable
            )
            binding.ownerIcon.visibility = if (item.team) View.GONE else View.VISIBLE

            // Alpha is set in both branches because holders are recycled; without the reset, an
            // active member bound into a row that last showed an inactive one would stay at 0.38.
            if (item.userStatus == UserStatus.INACTIVE) {
                binding.avatarView.alpha = 0.38f
                binding.name.alpha = 0.38f
            } else {
                binding.avatarView.alpha = 1.0f
                binding.name.alpha = 1.0f
            }

            // The owner icon has four states. An owner who can change ownership and is not loading
            // gets the seed colour. Any other owner gets the disabled colour. A non-owner who can
            // change ownership gets medium emphasis at full alpha. Anything else, for example a
            // non-owner whose item is loading, gets medium emphasis at 0.6.
            if (item.owner && item.changeOwnershipEnabled && !item.loading) {
                binding.ownerIcon.setColorFilter(
                    ContextCompat.getColor(
                        binding.root.context, R.color.seed
                    ), PorterDuff.Mode.SRC_IN
                )
                binding.ownerIcon.alpha = 1f
            } else if (item.owner) {
                binding.ownerIcon.setColorFilter(
                    ContextCompat.getColor(
                        binding.root.context, R.color.primary_disabled
                    ), PorterDuff.Mode.SRC_IN
                )
                binding.ownerIcon.alpha = 1f
            } else if (!item.owner && item.changeOwnershipEnabled && !item.loading) {
                binding.ownerIcon.setColorFilter(
                    ContextCompat.getColor(
                        binding.root.context, R.color.night_on_surface_medium_emphasis
                    ), PorterDuff.Mode.SRC_IN
                )
                binding.ownerIcon.alpha = 1f
            } else {
                binding.ownerIcon.setColorFilter(
                    ContextCompat.getColor(
                        binding.root.context, R.color.night_on_surface_medium_emphasis
                    ), PorterDuff.Mode.SRC_IN
                )
                binding.ownerIcon.alpha = 0.6f
            }
            // Dimming follows unsubscribeEnabled and loading, while the enabled state set above
            // follows loading alone.
            if (item.unsubscribeEnabled && !item.loading) {
                binding.remove.alpha = 1f
            } else {
                binding.remove.alpha = 0.3f
            }

            // Listeners are reassigned on each bind so they capture this item and not one the
            // recycled row held before.
            binding.remove.setOnClickListener { unsubscribeMember(item) }
            binding.ownerIcon.setOnClickListener { switchOwnership(item) }
        }
    }
}
