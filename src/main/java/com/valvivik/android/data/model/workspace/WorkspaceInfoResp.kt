package com.valvivik.android.data.model.workspace

import com.google.gson.annotations.SerializedName

/**
 * The current workspace (the server calls it organization) with its limits and security policies.
 */
data class WorkspaceInfoResp(
    val id: Long,
    val name: String,
    val slug: String,
    val createdBy: Long?,
    val invitationsLeft: Long?,
    val pendingUsersLimit: Long?,
    val userSeats: Long?,
    val viewersLimit: Long?,
    val showInactiveUsers: Boolean?,
    val migratedToCake: Boolean?,
    val pricingPlan: String,
    @SerializedName("organizationGlobalSecurityPolicies")
    val workspaceGlobalSecurityPolicies: SecurityPolicies?,
)
