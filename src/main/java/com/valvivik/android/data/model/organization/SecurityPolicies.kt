/*
 * Holds the organization and team permission settings as one kotlinx-serializable object; either
 * part may be null. Being a plain class, instances compare by identity.
 */
package com.valvivik.android.data.model.organization

import kotlinx.serialization.Serializable

@Serializable
class SecurityPolicies(
    val organizationPermissionSettings: OrganizationPermissionSettings?,
    val teamPermissionSettings: TeamPermissionSettings?,
)
