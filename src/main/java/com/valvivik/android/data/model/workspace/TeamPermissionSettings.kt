/*
 * Serializable data class holding three nullable Permission lists, each keyed by a role name.
 */
package com.valvivik.android.data.model.workspace

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Gson and kotlinx annotations give each property the same JSON key, so either library maps
 * ORGANIZATION_ADMIN onto workspaceAdmin.
 */
@Serializable
data class TeamPermissionSettings(
    @SerializedName("ORGANIZATION_ADMIN")
    @SerialName("ORGANIZATION_ADMIN")
    val workspaceAdmin: List<Permission>?,
    @SerializedName("TEAM_CREATOR")
    @SerialName("TEAM_CREATOR")
    val teamCreator: List<Permission>?,
    @SerializedName("TEAM_MEMBER")
    @SerialName("TEAM_MEMBER")
    val teamMember: List<Permission>?,
)
