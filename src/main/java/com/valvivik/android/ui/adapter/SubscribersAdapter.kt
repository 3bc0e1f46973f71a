/*
 * Lists users and teams that can subscribe, with a check mark for current subscribers and, on user
 * rows, an owner icon. Rows are diffed by SubscriberDiffCallback. When an item's content changes,
 * the new item arrives as a payload and the three-argument onBindViewHolder repaints the row from
 * it; without a payload the full bind runs. Row taps and owner-icon taps do not change the views
 * themselves. They report the requested change through SubscriberSelectionChangeListener, and the
 * row shows it once an updated item is bound.
 */
package com.valvivik.android.ui.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.valvivik.android.R
import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.subscription.ItemSubscriptionItem
import com.valvivik.android.data.model.users.UserStatus
import com.valvivik.android.data.model.users.getUserStatusStringRes
import com.valvivik.android.databinding.ItemSubscriberBinding
import com.valvivik.android.utils.AvatarViewUtil
import com.valvivik.android.utils.ProgressDrawable
import com.valvivik.android.utils.removeConsecutiveWhitespaces
import com.valvivik.android.utils.themeColor

/**
 * Takes the listener that receives every selection and ownership tap from the rows.
 */
class SubscribersAdapter(
    private val listener: SubscriberSelectionChangeListener
) : ListAdapter<ItemSubscriptionItem, SubscribersAdapter.SubscriberViewHolder>(
    SubscriberDiffCallback()
) {
    interface SubscriberSelectionChangeListener {
        /**
         * isSelected is the state being asked for, the inverse of the current check mark. isTeam
         * says whether itemId is a team id or a user id.
         */
        fun onSelectionChanged(itemId: Long, isSelected: Boolean, isTeam: Boolean)
        /**
         * Raised only from a user row's owner icon.
         */
        fun onOwnershipChanged(itemId: Long)
    }

    inner class SubscriberViewHolder(
        val binding: ItemSubscriberBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Built once per holder and reused for every avatar load done by bind.
         */
        private val progressDrawable = ProgressDrawable.createStandardProgressDrawable(binding.root.context)

        fun bind(item: ItemSubscriptionItem) {
            when (item) {
                is ItemSubscriptionItem.User -> {
                    val user = item
                    binding.name.text = user.name.trim()

                    // The own row always reads me_suffix, even when pending or inactive. Other
                    // pending or inactive users show their status label, and everyone else gets
                    // null so a recycled row drops its old text.
                    if (UsersHolder.isMe(user.id)) {
                        binding.status.setText(R.string.me_suffix)
                    } else if (listOf(UserStatus.PENDING, UserStatus.INACTIVE)
                        .contains(user.status)
                    ) {
                        binding.status.setText(
                            user.status.getUserStatusStringRes()
                        )
                    } else {
                        binding.status.text = null
                    }
                    // The own row's status takes the name's colour list; other users get
                    // colorOnSurfaceVariant.
                    if (UsersHolder.isMe(user.id))
                        binding.status.setTextColor(binding.name.textColors)
                    else
                        binding.status.setTextColor(
                            MaterialColors.getColor(
                                binding.status,
                                com.google.android.material.R.attr.colorOnSurfaceVariant
                            )
                        )
                    // Inactive users are dimmed to 0.38 alpha. The explicit 1.0 reset is needed
                    // because a recycled view would otherwise keep the dimming from its previous
                    // user.
                    if (user.status == UserStatus.INACTIVE) {
                        binding.name.alpha = 0.38f
                        binding.status.alpha = 0.38f
                    } else {
                        binding.name.alpha = 1.0f
                        binding.status.alpha = 1.0f
                    }

                    // The photo falls back from thumbnailNormal to thumbnailSmall and is null when
                    // photoUrls is null. Status is passed only for users.
                    AvatarViewUtil.configureAvatarView(
                        id = user.id,
                        name = user.name,
                        color = user.color,
                        photoUrl = user.photoUrls?.thumbnailNormal ?: user.photoUrls?.thumbnailSmall,
                        avatarView = binding.avatarView,
                        progressDrawable = progressDrawable,
                        status = user.status
                    )

                    binding.selected.isChecked = item.isSubscriber
                    binding.ownerIcon.isVisible = item.isOwner
                    binding.ownerIcon.isVisible = item.isSubscriber
                    // The tint tells owners apart: colorPrimary for the owner, colorOnSurface for
                    // other users.
                    if (item.isOwner)
                        binding.ownerIcon.setColorFilter(
                            binding.root.context.themeColor(
                                com.google.android.material.R.attr.colorPrimary
                            ),
                            PorterDuff.Mode.SRC_IN
                        )
                    else
                        binding.ownerIcon.setColorFilter(
                            binding.root.context.themeColor(
                                com.google.android.material.R.attr.colorOnSurface
                            ),
                            PorterDuff.Mode.SRC_IN
                        )
                    binding.ownerIcon.setOnClickListener { listener.onOwnershipChanged(item.id) }
                    // Passes the opposite of the current check mark; for example, an unchecked row
                    // reports isSelected = true. The handler leaves the check mark untouched, so
                    // it only flips when an item with a changed isSubscriber is bound.
                    binding.mainLayout.setOnClickListener {
                        listener.onSelectionChanged(item.id, !binding.selected.isChecked, false)
                    }
                }

                is ItemSubscriptionItem.Team -> {
                    // Team titles have runs of whitespace collapsed rather than being trimmed like
                    // user names.
                    binding.name.text = item.title.removeConsecutiveWhitespaces()
                    AvatarViewUtil.configureAvatarView(
                        id = item.id,
                        name = item.title,
                        color = item.color,
                        photoUrl = item.iconUrls?.thumbnailNormal ?: item.iconUrls?.thumbnailSmall,
                        avatarView = binding.avatarView,
                        progressDrawable = progressDrawable
                    )
                    binding.selected.isChecked = item.isSubscriber
                    // Team rows hide the owner icon and register no ownership click.
                    binding.ownerIcon.isVisible = false

                    binding.mainLayout.setOnClickListener {
                        // isTeam = true lets the listener tell a team id from a user id with the
                        // same value.
                        listener.onSelectionChanged(item.id, !binding.selected.isChecked, true)
                    }
                }
            }
        }
    }

    /**
     * Users and teams share one row layout; bind switches on the item type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriberViewHolder {
        val binding = ItemSubscriberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SubscriberViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SubscriberViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Partial rebind path fed by getChangePayload. DiffUtil only sends a payload for items that
     * areItemsTheSame matched, so the row keeps the same kind and id.
     */
    override fun onBindViewHolder(
        holder: SubscriberViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the last (newest) payload is used, and it is expected to be an ItemSubscriptionItem.
        // With no payload the value is null and falls to the full bind.
        when (val item = payloads.lastOrNull() as ItemSubscriptionItem?) {
            is ItemSubscriptionItem -> {
                // Unlike bind, each payload bind makes a new progress drawable instead of using
                // the holder's own.
                val progressDrawable = ProgressDrawable.createStandardProgressDrawable(
                    holder.binding.root.context
                )
                // Click listeners are not reattached here. The ones set in bind carry the same id,
                // and the row-tap handler reads the live check mark, so they stay valid.
                when (item) {
                    is ItemSubscriptionItem.User -> {
                        val updatedUser = item
                        holder.binding.name.text = updatedUser.name.trim()

                        if (UsersHolder.isMe(updatedUser.id)) {
                            holder.binding.status.setText(R.string.me_suffix)
                        } else if (listOf(UserStatus.PENDING, UserStatus.INACTIVE)
                            .contains(updatedUser.status)
                        ) {
                            holder.binding.status.setText(
                                updatedUser.status.getUserStatusStringRes()
                            )
                        } else {
                            holder.binding.status.text = null
                        }
                        if (UsersHolder.isMe(updatedUser.id))
                            holder.binding.status.setTextColor(holder.binding.name.textColors)
                        else
                            holder.binding.status.setTextColor(
                                MaterialColors.getColor(
                                    holder.binding.status,
                                    com.google.android.material.R.attr.colorOnSurfaceVariant
                                )
                            )
                        if (updatedUser.status == UserStatus.INACTIVE) {
                            holder.binding.name.alpha = 0.38f
                            holder.binding.status.alpha = 0.38f
                        } else {
                            holder.binding.name.alpha = 1.0f
                            holder.binding.status.alpha = 1.0f
                        }

                        AvatarViewUtil.configureAvatarView(
                            id = updatedUser.id,
                            name = updatedUser.name,
                            color = updatedUser.color,
                            photoUrl = updatedUser.photoUrls?.thumbnailNormal ?: updatedUser.photoUrls?.thumbnailSmall,
                            avatarView = holder.binding.avatarView,
                            progressDrawable = progressDrawable,
                            status = updatedUser.status
                        )
                        // In this path the owner icon's visibility follows isSubscriber alone,
                        // while its tint still follows isOwner.
                        holder.binding.selected.isChecked = updatedUser.isSubscriber
                        holder.binding.ownerIcon.isVisible = updatedUser.isSubscriber
                        if (updatedUser.isOwner)
                            holder.binding.ownerIcon.setColorFilter(
                                holder.binding.root.context.themeColor(
                                    com.google.android.material.R.attr.colorPrimary
                                ),
                                PorterDuff.Mode.SRC_IN
                            )
                        else
                            holder.binding.ownerIcon.setColorFilter(
                                holder.binding.root.context.themeColor(
                                    com.google.android.material.R.attr.colorOnSurface
                                ),
                                PorterDuff.Mode.SRC_IN
                            )
                    }

                    is ItemSubscriptionItem.Team -> {
                        holder.binding.name.text = item.title.removeConsecutiveWhitespaces()
                        AvatarViewUtil.configureAvatarView(
                            id = item.id,
                            name = item.title,
                            color = item.color,
                            photoUrl = item.iconUrls?.thumbnailNormal ?: item.iconUrls?.thumbnailSmall,
                            avatarView = holder.binding.avatarView,
                            progressDrawable = progressDrawable
                        )
                        holder.binding.selected.isChecked = item.isSubscriber
                        // Team rows keep the owner icon hidden here too.
                        holder.binding.ownerIcon.isVisible = false
                    }
                }
            }

            else -> {
                // RecyclerView's default forwards to the two-argument onBindViewHolder, so an
                // empty payload list gets the full bind.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }
}
