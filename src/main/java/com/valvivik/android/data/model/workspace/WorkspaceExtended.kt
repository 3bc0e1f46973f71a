/*
 * Gathers one workspace's settings, ownership flags, kind and navigation items into one immutable
 * value.
 */
package com.valvivik.android.data.model.workspace

import com.valvivik.android.data.model.icon.IconUrl

/**
 * Only color, description and icon URLs may be null; every other field, including the navigation
 * item list, must be given.
 */
data class WorkspaceExtended(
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
    val workspaceNavigationItems: List<WorkspaceNavigationItem>
)
