/*
 * Holds the mismatched-workspace screen's state: it starts out loading, with no slugs and no
 * chosen screen type until they are set.
 */
package com.valvivik.android.ui.mismatched_workspace

data class MismatchWorkspaceFragmentState(
    val isLoading: Boolean = true,
    val deeplinkSlug: String? = null,
    val workspaceSlug: String? = null,
    val screen: MismatchedWorkspaceViewModel.TypeOfScreen? = null
)
