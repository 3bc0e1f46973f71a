/*
 * Carries the data of an activity-log entry about a team unsubscribed from an item.
 */
package com.valvivik.android.data.model.item_activity_log

import com.valvivik.android.ui.task.activities.TeamData

/**
 * Every field is nullable, and automationId overrides a member declared by DataActivityType.
 */
data class ItemUnsubscribeTeam(
    val itemTitle : String?,
    val boardTitle : String?,
    override val automationId : Long?,
    val itemParentId : Long?,
    val unsubscribedTeamId : Long?,
    val unsubscribedTeamTitle : String?,
    val teamData : TeamData?
): DataActivityType()
