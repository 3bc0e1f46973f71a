/*
 * Wraps one board's subscription list in a Resource. Gson fills spaceId from the JSON key
 * workspaceId.
 */
package com.valvivik.android.data.model.subscription

import com.google.gson.annotations.SerializedName
import com.valvivik.android.data.model.Resource

data class BoardSubscriptions(
    @SerializedName("workspaceId")
    val spaceId: Long,
    val boardId: Long,
    val subscriptionsResource: Resource<List<Subscription>>
)
