/*
 * Holds the permission lists for the admin and member roles of a workspace.
 */
package com.valvivik.android.data.model.workspace

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both Gson and kotlinx.serialization read these from ORGANIZATION_* keys, and either list may be
 * null.
 */
@Serializable
data class WorkspacePermissionSettings(
    @SerializedName("ORGANIZATION_ADMIN")
    @SerialName("ORGANIZATION_ADMIN")
    val workspaceAdmin: List<Permission>?,
    @SerializedName("ORGANIZATION_MEMBER")
    @SerialName("ORGANIZATION_MEMBER")
    val workspaceMember: List<Permission>?
)
