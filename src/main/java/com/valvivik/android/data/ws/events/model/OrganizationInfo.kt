/*
 * Holds an organization's name, slug, seat, viewer and invitation limits, pricing plan and global
 * security policies as decoded from a socket event; every field may be null.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.organization.SecurityPolicies
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationInfo(
    val name: String?,
    val slug: String?,
    val invitationsLeft: Long?,
    val pendingUsersLimit: Long?,
    val userSeats: Long?,
    val viewersLimit: Long?,
    val pricingPlan: String?,
    val organizationGlobalSecurityPolicies: SecurityPolicies?
)
