package com.valvivik.android.ui.sign_in_flow.create_account.inactive_cake_user

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.data.model.workspace.UserDetails
import com.valvivik.android.utils.UIText

/**
 * State of creating a workspace for a returning user who has no active workspace: the account's
 * details prefill the screen; isComplete is set once the new session is stored.
 */
data class CreateAccountInactiveCakeUserFragmentState(
    val isLoading: Boolean = false,
    val email: String? = null,
    val userDetails: UserDetails? = null,
    val cakeTOURequired: Boolean = false,
    val cakeTermsAndConditionsChecked: Boolean = false,
    val organizationInputError: UIText? = null,
    val nameInputError: UIText? = null,
    val cakeTOUError: UIText? = null,
    val errorType: ErrorType? = null,
    val isComplete: Boolean = false,
)
