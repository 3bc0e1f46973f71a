/*
 * Serializable subscription record with an id, a team flag and an optional owner flag.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionWS(
    val id: Long,
    val team: Boolean,
    val owner: Boolean?
)
