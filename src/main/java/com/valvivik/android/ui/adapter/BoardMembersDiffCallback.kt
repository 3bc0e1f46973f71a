package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.subscription.BoardSubscriptionItem

/**
 * Users and teams can share a numeric id, so identity compares the team flag as well as the id.
 */
class BoardMembersDiffCallback : DiffUtil.ItemCallback<BoardSubscriptionItem>() {
    override fun areItemsTheSame(oldItem: BoardSubscriptionItem, newItem: BoardSubscriptionItem): Boolean {
        return oldItem.id == newItem.id && oldItem.team == newItem.team
    }

    override fun areContentsTheSame(oldItem: BoardSubscriptionItem, newItem: BoardSubscriptionItem): Boolean {
        // Any change to the member, such as a role, rebinds the row.
        return oldItem == newItem
    }

    /**
     * The new item is sent as the payload, so the adapter rebinds the row in place.
     */
    override fun getChangePayload(oldItem: BoardSubscriptionItem, newItem: BoardSubscriptionItem): Any? {
        // A non-null payload lets the row rebind with payloads instead of a full rebind.
        return newItem
    }
}
