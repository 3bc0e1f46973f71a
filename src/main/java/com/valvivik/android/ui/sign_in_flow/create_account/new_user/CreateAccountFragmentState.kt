/*
 * Immutable UI state for the create-account screen, holding a loading flag, the terms checkbox,
 * per-field input errors, email, an error type and an API-calls-done flag.
 */
package com.valvivik.android.ui.sign_in_flow.create_account.new_user

import com.valvivik.android.data.error.ErrorType
import com.valvivik.android.utils.UIText

data class CreateAccountFragmentState(
    val loading: Boolean = false,
    val cakeTermsAndConditionsChecked: Boolean = false,
    val organizationInputError: UIText? = null,
    val nameInputError: UIText? = null,
    val cakeTOUInputError: UIText? = null,
    val email: String? = null,
    val error: ErrorType? = null,
    val apiCallsDone: Boolean = false
)
