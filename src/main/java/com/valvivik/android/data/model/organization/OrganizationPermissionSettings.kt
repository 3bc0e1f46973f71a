/*
 * Holds an organization's permission lists per role, mapped to ORGANIZATION_ADMIN and
 * ORGANIZATION_MEMBER keys for both Gson and kotlinx.serialization; either list may be null.
 */
package com.valvivik.android.data.model.organization

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationPermissionSettings(
    @SerializedName("ORGANIZATION_ADMIN")
    @SerialName("ORGANIZATION_ADMIN")
    val organizationAdmin: List<Permission>?,
    @SerializedName("ORGANIZATION_MEMBER")
    @SerialName("ORGANIZATION_MEMBER")
    val organizationMember: List<Permission>?
)
