/*
 * Activity data for an owner added to or removed from an item, with owner, item, board and user
 * details, all nullable.
 */
package com.valvivik.android.data.model.item_activity_log

import com.valvivik.android.ui.task.activities.UserData

data class ItemAddRemoveOwnership(
    val ownerId: Long?,
    val itemTitle: String?,
    override val automationId: Long?,
    val ownerName: String?,
    val boardTitle: String?,
    val itemParentId: Long?,
    val userData: UserData?,
) : DataActivityType()
