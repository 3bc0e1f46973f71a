/*
 * Shows the team from a team-subscribe activity: with team data it sets the team avatar and title
 * in the subscriber view. Otherwise it passes the subscribed team's title, which may be null, to
 * the view holder's setTextValue.
 */
package com.valvivik.android.ui.adapter

import android.view.View
import com.valvivik.android.data.model.item_activity_log.ItemSubscribeTeam
import com.valvivik.android.databinding.ItemActivitySubscribersBinding
import com.valvivik.android.ui.task.activities.ItemActivityWithUsers

internal class ActivitySubscribeTeamBinder(
    private val item: ItemActivityWithUsers,
    private val viewHolder: ItemActivitiesAdapter.ItemActivityLogViewHolder
) : (View) -> Unit {

    override fun invoke(view: View) {
        val binding = ItemActivitySubscribersBinding.bind(view)
        (item.data as? ItemSubscribeTeam)?.teamData?.let { teamData ->
            viewHolder.setTeamAvatarView(binding.avatarView, teamData)
            binding.subscriberName.text = teamData.teamTitle
        } ?: viewHolder.setTextValue(
            (item.data as? ItemSubscribeTeam)?.subscribedTeamTitle
        )
    }
}
