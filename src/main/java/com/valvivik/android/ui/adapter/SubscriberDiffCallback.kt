/*
 * Tells DiffUtil how subscription rows match: by kind and id for identity, by full equality for
 * content. It hands the new item on as the change payload.
 */
package com.valvivik.android.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.valvivik.android.data.model.subscription.ItemSubscriptionItem

class SubscriberDiffCallback : DiffUtil.ItemCallback<ItemSubscriptionItem>() {

    override fun areItemsTheSame(oldItem: ItemSubscriptionItem, newItem: ItemSubscriptionItem): Boolean {
        // A user and a team with the same id count as different items.
        return when (oldItem) {
            is ItemSubscriptionItem.User -> newItem is ItemSubscriptionItem.User && oldItem.id == newItem.id
            is ItemSubscriptionItem.Team -> newItem is ItemSubscriptionItem.Team && oldItem.id == newItem.id
        }
    }

    override fun areContentsTheSame(oldItem: ItemSubscriptionItem, newItem: ItemSubscriptionItem): Boolean {
        return oldItem == newItem
    }

    /**
     * SubscribersAdapter's payload overload repaints the existing row from this item.
     */
    override fun getChangePayload(oldItem: ItemSubscriptionItem, newItem: ItemSubscriptionItem): Any? {
        return newItem
    }
}
