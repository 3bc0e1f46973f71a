/*
 * Carries the data of an activity-log entry about a user unsubscribed from an item.
 */
package com.valvivik.android.data.model.item_activity_log

import com.valvivik.android.ui.task.activities.UserData

/**
 * Every field is nullable, and automationId overrides a member declared by DataActivityType.
 */
data class ItemUnsubscribeUser(
   val itemTitle: String?,
   val boardTitle: String?,
   override val automationId: Long?,
   val itemParentId: Long?,
   val unsubscribedUserId: Long?,
   val unsubscribedUserName: String?,
   val userData : UserData?
): DataActivityType()
