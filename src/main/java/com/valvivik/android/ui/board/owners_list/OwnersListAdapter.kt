/*
 * Shows a list of Owner rows in a RecyclerView, with ListAdapter computing list changes through
 * OwnersDiffUtilCallback. onCreateViewHolder inflates one ItemOwnerBinding per holder, and
 * onBindViewHolder passes the Owner at that position to OwnersViewHolder.bind. bind sets the name
 * text, the status label and its colour, the row's dimming, and the avatar.
 */
package com.valvivik.android.ui.board.owners_list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.valvivik.android.R
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemOwnerBinding
import com.valvivik.android.ui.board.info.Owner
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.removeConsecutiveWhitespaces

class OwnersListAdapter :
    ListAdapter<Owner, OwnersListAdapter.OwnersViewHolder>(OwnersDiffUtilCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OwnersViewHolder {
        val binding = ItemOwnerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OwnersViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OwnersViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class OwnersViewHolder(val binding: ItemOwnerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Owner) {
            binding.name.text = removeConsecutiveWhitespaces(item.name)

            // The current user always gets the me suffix, whatever their status. Other users get a
            // label only when PENDING or INACTIVE.
            if (UsersHolder.isMe(item.id)) {
                binding.status.setText(R.string.me_suffix)
            } else if (listOf(UserStatus.PENDING, UserStatus.INACTIVE).contains(item.userStatus)) {
                binding.status.setText(item.userStatus.getUserStatusStringRes())
            } else {
                // Holders are recycled, so the text is cleared here or a previous row's label
                // would remain.
                binding.status.text = null
            }

            if (UsersHolder.isMe(item.id)) {
                // Copies the name's colour state list, so the me suffix matches the name.
                binding.status.setTextColor(binding.name.textColors)
            } else {
                binding.status.setTextColor(
                    MaterialColors.getColor(binding.status, com.google.android.material.R.attr.colorOnSurfaceVariant)
                )
            }

            if (item.userStatus == UserStatus.INACTIVE) {
                // Inactive owners are dimmed to 0.38 opacity. The else branch resets to 1 for
                // recycled holders.
                binding.name.alpha = 0.38f
                binding.status.alpha = 0.38f
            } else {
                binding.name.alpha = 1f
                binding.status.alpha = 1f
            }

            // The photo uses the normal thumbnail, falls back to the small one, and is null when
            // iconUrl is null.
            AvatarViewUtil.configureAvatarView(
                id = item.id,
                name = item.name,
                color = item.color,
                photoUrl = item.iconUrl?.thumbnailNormal ?: item.iconUrl?.thumbnailSmall,
                avatarView = binding.avatarView,
                status = item.userStatus,
            )
        }
    }
}
