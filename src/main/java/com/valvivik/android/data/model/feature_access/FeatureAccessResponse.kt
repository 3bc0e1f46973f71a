/*
 * Holds one feature's access state: an enabled flag, an optional limit, the source of each, and
 * the expiry as text. The name and both source fields default to null when absent.
 */
package com.valvivik.android.data.model.feature_access

import kotlinx.serialization.Serializable

@Serializable
data class FeatureAccessResponse(
    val name: FeatureAccessName? = null,
    val enabled: Boolean,
    val limit: Long?,
    val enabledSource: EnabledSource? = null,
    val limitSource: LimitSource? = null,
    val expiresAt: String?,
)
