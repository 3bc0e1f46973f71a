package com.valvivik.android.data.model.item

import com.valvivik.android.data.model.subscription.Subscription

/**
 * A new item in a group, or a new subitem when parentId is set; subscriptions are the people
 * subscribed to it from the start.
 */
data class ItemCreateReq(
    val itemGroupId: Long,
    val title: String,
    val parentId: Long? = null,
    val subscriptions: List<Subscription>? = null,
)
