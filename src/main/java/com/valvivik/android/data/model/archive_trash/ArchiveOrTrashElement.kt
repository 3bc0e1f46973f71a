/*
 * Describes one archived or trashed entity and where it came from. Gson maps sourceWorkspace and
 * sourceWorkspaceExists onto the space-named fields, and entityType may be null.
 */
package com.valvivik.android.data.model.archive_trash

import com.google.gson.annotations.SerializedName

data class ArchiveOrTrashElement(
    val id: Long,
    val title: String,
    val entityType: EntityType?,
    val removedById: Long,
    val removedAt: String,
    @SerializedName("sourceWorkspace")
    val sourceSpace: SourceSpace,
    val sourceBoard: SourceBoard,
    @SerializedName("sourceWorkspaceExists")
    val sourceSpaceExists: Boolean?,
    val sourceItemGroupExists: Boolean,
    val sourceItemGroupId: Long,
    val sourceParentItemExists: Boolean,
    val sourceParentItem: SourceItem?,
)
