/*
 * Activity-log record of a user subscribed to an item, holding the user's id and name beside a
 * UserData object. Any field may be null.
 */
package com.valvivik.android.data.model.item_activity_log

import com.valvivik.android.ui.task.activities.UserData

/**
 * automationId overrides the property that DataActivityType declares.
 */
data class ItemSubscribeUser (
    val itemTitle: String?,
    val boardTitle: String?,
    override val automationId: Long?,
    val itemParentId: Long?,
    val subscribedUserId: Long?,
    val subscribedUserName: String?,
    val userData: UserData?,
) : DataActivityType()
