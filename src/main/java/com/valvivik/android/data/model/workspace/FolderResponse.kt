/*
 * Carries one folder's id, title, ranking and owning workspace id as an immutable value.
 */
package com.valvivik.android.data.model.workspace

data class FolderResponse(
    val id: Long,
    val title: String,
    val ranking: String,
    val workspaceId: Long
)
