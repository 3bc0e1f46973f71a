/*
 * Describes one board as Gson reads it from JSON, with its kind, edit mode, ranking, folder,
 * creator, and archive, deletion, favorite and template flags.
 */
package com.valvivik.android.data.model.board

import com.google.gson.annotations.SerializedName

/**
 * The JSON key workspaceId fills spaceId, and the nullable fields accept null values.
 */
data class BoardResponse(
    val defaultBoard: Boolean,
    val description: String?,
    val editPermissionsMode: BoardEditPermissionMode,
    val entityName: String?,
    val childEntityName: String?,
    val folderId: Long?,
    val id: Long,
    val kind: BoardKind,
    val ranking: String,
    val title: String,
    @SerializedName("workspaceId")
    val spaceId: Long,
    val createdById: Long,
    val createdAt: String,
    val hasFeatureConflicts: Boolean?,
    val archived: Boolean,
    val deleted: Boolean,
    val deletedAt: String?,
    val favorite: Boolean,
    val template: Boolean
)
