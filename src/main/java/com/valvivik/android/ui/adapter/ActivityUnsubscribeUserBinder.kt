/*
 * Shows the user from a user-unsubscribe activity in an inflated subscriber view: the avatar
 * through the view holder, the username, then the status and deleted flag. Other data types, or
 * missing user data, leave the view untouched.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import com.valvivik.android.data.model.item_activity_log.ItemUnsubscribeUser
import com.valvivik.android.databinding.ItemActivitySubscribersBinding
import com.valvivik.android.ui.task.activities.ItemActivityWithUsers

internal class ActivityUnsubscribeUserBinder(
    private val item: ItemActivityWithUsers,
    private val viewHolder: ItemActivitiesAdapter.ItemActivityLogViewHolder
) : (View) -> Unit {

    override fun invoke(view: View) {
        val binding = ItemActivitySubscribersBinding.bind(view)
        (item.data as? ItemUnsubscribeUser)?.userData?.let { userData ->
            viewHolder.setUserAvatarView(binding.avatarView, userData)
            binding.subscriberName.text = userData.username
            viewHolder.setUserStatus(userData.userStatus, userData.isUserDeleted, binding)
        }
    }
}
