/*
 * Holds the delete-workspace screen state: loading, deletion result, any error, remaining active
 * users, and the typed workspace name.
 */
package com.valvivik.android.ui.settings.delete_workspace

import com.valvivik.android.data.error.ErrorType

data class DeleteWorkspaceFragmentState(
  val isLoading: Boolean = false,
  val deleted: Boolean = false,
  val errorType: ErrorType? = null,
  val hasMoreActiveUsers: Boolean? = null,
  val workspaceNameEntered: String? = null
)
