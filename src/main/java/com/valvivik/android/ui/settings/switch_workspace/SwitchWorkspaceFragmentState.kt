/*
 * Holds the immutable UI state for the workspace list: it starts as loading, with no error and no
 * workspaces until a copy sets them.
 */
package com.valvivik.android.ui.settings.switch_workspace

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.ui.adapter.SwitchWorkspace

data class SwitchWorkspaceFragmentState(
  val isLoading: Boolean = true,
  val errorType: ErrorType? = null,
  val listOfWorkspaces: List<SwitchWorkspace>? = null
)
