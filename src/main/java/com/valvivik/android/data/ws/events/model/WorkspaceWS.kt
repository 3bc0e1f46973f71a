/*
 * Holds one workspace record decoded with kotlinx.serialization, using the model's IconUrl and
 * WorkspaceKind types.
 */
package com.valvivik.android.data.ws.events.model

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.workspace.WorkspaceKind
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and has no default, so any field may arrive as null.
 */
@Serializable
data class WorkspaceWS(
    val color: String?,
    val defaultWorkspace: Boolean?,
    val description: String?,
    val iconUrls: IconUrl?,
    val id: Long?,
    val initial: Boolean?,
    val kind: WorkspaceKind?,
    val organizationId: Long?,
    val owner: Boolean?,
    val title: String?
)
