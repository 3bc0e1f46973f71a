/*
 * One activity log entry; the JsonAdapter annotation makes Gson parse it through
 * ActivityDTODeserializer, which fills the mutable data field with a payload class chosen by
 * eventType.
 */
package com.valvivik.android.data.model.item_activity_log

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(ActivityDTODeserializer::class)
data class ActivityDTO(
    val id: Long,
    val entity: ActivityEntity,
    val eventType: ActivityEventType,
    val boardId: Long,
    val itemId: Long,
    var data: DataActivityType?,
    val userId: Long?,
    val createdAt: String,
)
