/*
 * Fills an activity-log row for a team unsubscribed from an item. When the entry has team data,
 * the avatar and team title go into the subscriber layout.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import com.valvivik.android.data.model.item_activity_log.ItemUnsubscribeTeam
import com.valvivik.android.databinding.ItemActivitySubscribersBinding
import com.valvivik.android.ui.task.activities.ItemActivityWithUsers

internal class SubscriberTeamViewInitializer(
    private val item: ItemActivityWithUsers,
    private val holder: ItemActivitiesAdapter.ItemActivityLogViewHolder,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val binding = ItemActivitySubscribersBinding.bind(view)

        (item.data as? ItemUnsubscribeTeam)?.teamData?.let {
            holder.setTeamAvatarView(binding.avatarView, it)
            binding.subscriberName.text = it.teamTitle
        } ?: run {
            // This runs when the data is not an ItemUnsubscribeTeam or has no teamData, and in the
            // first case it passes null.
            holder.setTextValue((item.data as? ItemUnsubscribeTeam)?.unsubscribedTeamTitle)
        }
    }
}
