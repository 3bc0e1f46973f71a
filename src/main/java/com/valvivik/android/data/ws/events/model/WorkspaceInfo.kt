/*
 * Carries workspace details through kotlinx.serialization, mapping the security policies property
 * to the JSON key organizationGlobalSecurityPolicies.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.workspace.SecurityPolicies
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so a default Json requires every key to be present, though any value
 * may be null.
 */
@Serializable
data class WorkspaceInfo(
    val name: String?,
    val slug: String?,
    val invitationsLeft: Long?,
    val pendingUsersLimit: Long?,
    val userSeats: Long?,
    val showInactiveUsers: Boolean?,
    val migratedToCake: Boolean?,
    val viewersLimit: Long?,
    val pricingPlan: String?,
    @SerialName(value = "organizationGlobalSecurityPolicies") val workspaceGlobalSecurityPolicies: SecurityPolicies?,
)
