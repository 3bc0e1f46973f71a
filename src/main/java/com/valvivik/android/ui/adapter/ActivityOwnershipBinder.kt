/*
 * Shows the user from an ownership activity in an inflated subscriber view: the avatar is set
 * through the owning view holder, then the username. Other data types, or missing user data, leave
 * the view unchanged.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import com.valvivik.android.data.model.item_activity_log.ItemAddRemoveOwnership
import com.valvivik.android.databinding.ItemActivitySubscribersBinding
import com.valvivik.android.ui.task.activities.ItemActivityWithUsers

internal class ActivityOwnershipBinder(
    private val item: ItemActivityWithUsers,
    private val viewHolder: ItemActivitiesAdapter.ItemActivityLogViewHolder
) : (View) -> Unit {

    override fun invoke(view: View) {
        val binding = ItemActivitySubscribersBinding.bind(view)
        (item.data as? ItemAddRemoveOwnership)?.userData?.let { userData ->
            viewHolder.setUserAvatarView(binding.avatarView, userData)
            binding.subscriberName.text = userData.username
        }
    }
}
