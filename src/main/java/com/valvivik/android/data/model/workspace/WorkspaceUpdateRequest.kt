/*
 * Carries a new workspace name and a flag to suppress email notifications.
 */
package com.valvivik.android.data.model.workspace

data class WorkspaceUpdateRequest(
    val name: String,
    val preventEmailNotification: Boolean
)
