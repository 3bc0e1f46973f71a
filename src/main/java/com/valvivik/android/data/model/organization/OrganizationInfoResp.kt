/*
 * Models the organization record that the local data source caches, patches from WebSocket
 * changes, and copies when replacing security policies.
 */
package com.valvivik.android.data.model.organization

data class OrganizationInfoResp(
    val id: Int,
    val name: String,
    val slug: String,
    val createdBy: Long?,
    val invitationsLeft: Long?,
    val pendingUsersLimit: Long?,
    val userSeats: Long?,
    val viewersLimit: Long?,
    val pricingPlan: String,
    val organizationGlobalSecurityPolicies: SecurityPolicies?,
)
