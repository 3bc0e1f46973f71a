package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

/**
 * A user (team false) or a team (team true) named in a person value or a subscription.
 */
@Serializable
data class AttributePerson(
    val id: Long,
    val team: Boolean,
)
