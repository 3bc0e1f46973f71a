/*
 * Serializable model that pairs a nullable withValues flag with a nullable duplicateOf string.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

@Serializable
data class DuplicationInfoInfo(
    val withValues: Boolean?,
    val duplicateOf: String?
)
