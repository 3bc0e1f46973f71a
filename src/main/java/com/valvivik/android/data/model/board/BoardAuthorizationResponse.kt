package com.valvivik.android.data.model.board

/**
 * What the signed-in user may do with one board, archived or deleted boards included: whether it is
 * theirs, how it may be edited, and whether its archived or trashed items can be restored into it.
 */
data class BoardAuthorizationResponse(
    val id: Long,
    val kind: BoardKind,
    val archived: Boolean,
    val deleted: Boolean,
    val hasFeatureConflicts: Boolean?,
    val editPermissionsMode: BoardEditPermissionMode?,
    val restoredItemsItemGroupExists: Boolean,
    val owner: Boolean,
)
