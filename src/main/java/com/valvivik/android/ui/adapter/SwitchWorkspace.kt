/*
 * Item kinds for one flat list: organization headers with a string id, and workspace rows with a
 * numeric id and a selection flag.
 */
package com.valvivik.android.ui.adapter

sealed class SwitchWorkspace {
    data class OrganizationInfo(
        val id: String,
        val name: String?
    ) : SwitchWorkspace()

    data class WorkspaceInfo(
        val id: Long,
        val name: String?,
        val slug: String?,
        val photoUrl: String?,
        val photoBackgroundColor: String?,
        val selected: Boolean = false
    ) : SwitchWorkspace()
}
