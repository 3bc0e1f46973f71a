/*
 * Serializable record of a subscription: an id plus team and owner flags.
 */
package com.valvivik.android.data.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class Subscription(
    val id: Long,
    val team: Boolean,
    val owner: Boolean,
)
