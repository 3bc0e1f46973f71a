/*
 * Wraps one item's subscription list in a Resource, keyed by space, board and item ids. Gson reads
 * spaceId from workspaceId.
 */
package com.valvivik.android.data.model.subscription

import com.google.gson.annotations.SerializedName
import com.valvivik.android.data.model.Resource

data class ItemSubscription(
    @SerializedName("workspaceId")
    val spaceId: Long,
    val boardId: Long,
    val itemId: Long,
    val subscriptionsResource: Resource<List<Subscription>>
)
