/*
 * Maps organization-admin, team-creator and team-member roles to their lists of permissions,
 * readable by both Gson and kotlinx serialization.
 */
package com.valvivik.android.data.model.organization

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has both annotations so that Gson and kotlinx serialization use the same
 * upper-case JSON key. A JSON null decodes to a null list, not an empty one.
 */
@Serializable
data class TeamPermissionSettings(
    @SerializedName("ORGANIZATION_ADMIN")
    @SerialName("ORGANIZATION_ADMIN")
    val organizationAdmin: List<Permission>?,
    @SerializedName("TEAM_CREATOR")
    @SerialName("TEAM_CREATOR")
    val teamCreator: List<Permission>?,
    @SerializedName("TEAM_MEMBER")
    @SerialName("TEAM_MEMBER")
    val teamMember: List<Permission>?,
)
