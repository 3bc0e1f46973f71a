package com.valvivik.android.ui.sign_in_flow.choose_workspace

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.ui.adapter.ChooseWorkspaceVM

/**
 * State of the workspace choice after sign-in. A null list means nothing has loaded yet;
 * isLoaded is set once an invitation was declined and the remaining list is shown as it is.
 */
data class ChooseWorkspaceFragmentState(
    val isLoading: Boolean = false,
    val errorType: ErrorType? = null,
    val workspacesAndCakeOrganizationsList: List<ChooseWorkspaceVM>? = null,
    val hasActiveWorkspaces: Boolean = false,
    val email: String? = null,
    val isLoaded: Boolean = false,
    val invitationToDecline: ChooseWorkspaceVM? = null,
)
