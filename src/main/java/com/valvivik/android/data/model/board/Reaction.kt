/*
 * Serializable reaction creator and time; unlike Pin, neither field may be null.
 */
package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

@Serializable
data class Reaction(
    val createdById : Long,
    val createdAt : String,
)
