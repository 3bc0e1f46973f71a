/*
 * Holds the display state of one workspace list entry. It is built either by copying fields from a
 * Workspace plus a selection flag, or as an entry of a given WorkspaceViewModelType whose
 * workspace fields get fixed defaults.
 */
package com.valvivik.android.data.model.workspace.viewModels

import com.valvivik.android.data.model.icon.IconUrl
import com.valvivik.android.data.model.workspace.Workspace
import com.valvivik.android.data.model.workspace.WorkspaceKind

data class WorkspaceViewModel(
    val color: String?,
    val defaultWorkspace: Boolean,
    val description: String?,
    val iconUrls: IconUrl?,
    val id: Long,
    val initial: Boolean,
    val kind: WorkspaceKind,
    val organizationId: Long,
    val owner: Boolean,
    val title: String,
    val selected: Boolean = false,
    val workspaceViewModelType: WorkspaceViewModelType = WorkspaceViewModelType.WORKSPACE,
) {
    /**
     * Always yields type WORKSPACE, because the primary constructor's default is used. Only
     * selected comes from the caller.
     */
    constructor(workspace: Workspace, selected: Boolean = false) : this(
        color = workspace.color,
        defaultWorkspace = workspace.defaultWorkspace,
        description = workspace.description,
        iconUrls = workspace.iconUrls,
        id = workspace.id,
        initial = workspace.initial,
        kind = workspace.kind,
        organizationId = workspace.organizationId,
        owner = workspace.owner,
        title = workspace.title,
        selected = selected
    )

    /**
     * Every entry built here has id 0, organizationId 0, an empty title and kind OPEN. So id alone
     * can't tell these entries apart; check workspaceViewModelType instead.
     */
    constructor(workspaceViewModelType: WorkspaceViewModelType, selected: Boolean = false) : this(
        color = null,
        defaultWorkspace = false,
        description = "",
        iconUrls = null,
        id = 0,
        initial = false,
        kind = WorkspaceKind.OPEN,
        organizationId = 0,
        owner = false,
        title = "",
        selected = selected,
        workspaceViewModelType = workspaceViewModelType
    )
}
