/*
 * Display row for one activity-log entry: the activity's own fields plus the resolved actor
 * profile, the automation name if any, and a relative time string computed at mapping time.
 */
package com.valvivik.android.ui.task.activities

import com.valvivik.android.data.model.item_activity_log.ActivityEntity
import com.valvivik.android.data.model.item_activity_log.ActivityEventType
import com.valvivik.android.data.model.item_activity_log.DataActivityType

data class ItemActivityWithUsers(
    val id: Long,
    val entity: ActivityEntity,
    val eventType: ActivityEventType,
    val boardId: Long,
    val itemId: Long,
    val data: DataActivityType?,
    val userId: Long?,
    val userData: UserData?,
    val automationData: String?,
    val createdAt: String,
    val createdAtRelative: String,
)
