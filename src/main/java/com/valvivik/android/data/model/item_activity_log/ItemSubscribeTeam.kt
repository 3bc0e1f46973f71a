/*
 * Activity-log record of a team subscribed to an item, holding the team's id and title beside a
 * TeamData object. Any field may be null.
 */
package com.valvivik.android.data.model.item_activity_log

import com.valvivik.android.ui.task.activities.TeamData

/**
 * automationId overrides the property that DataActivityType declares.
 */
data class ItemSubscribeTeam (
    val itemTitle: String?,
    val boardTitle: String?,
    override val automationId: Long?,
    val itemParentId: Long?,
    val subscribedTeamId: Long?,
    val subscribedTeamTitle: String?,
    val teamData: TeamData?,
) : DataActivityType()
