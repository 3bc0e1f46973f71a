/*
 * Serializable holder of two nullable permission-settings objects; the workspace settings are read
 * from the organizationGlobalSecurityPolicies JSON key.
 */
package com.valvivik.android.data.model.workspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SecurityPolicies(
    @SerialName("organizationGlobalSecurityPolicies")
    val workspacePermissionSettings: WorkspacePermissionSettings?,
    val teamPermissionSettings: TeamPermissionSettings?,
)
