package com.valvivik.android.ui.sign_in_flow.create_workspace

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.ui.adapter.CakeOrganizationItem
import com.valvivik.android.utils.UIText

/**
 * State of creating the first workspace in one of the user's organizations; success is set once
 * the new session is stored.
 */
data class CreateWorkspaceFragmentState(
    val inputEmail: String? = null,
    val workspaceNameInputError: UIText? = null,
    val selectedCakeOrganization: CakeOrganizationItem? = null,
    val cakeTOURequired: Boolean = false,
    val cakeTermsAndConditionsChecked: Boolean = false,
    val cakeTermsAndConditionsError: UIText? = null,
    val showLoading: Boolean = false,
    val requestError: ErrorType? = null,
    val success: Boolean = false,
)
