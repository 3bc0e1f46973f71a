/*
 * Immutable UI state for the email verification screen, whose defaults describe an idle screen
 * with no error, address or verification result.
 */
package com.valvivik.android.ui.email_verification

import com.valvivik.android.data.error.ErrorType

data class EmailVerificationRequiredFragmentState(
    val loading: Boolean = false,
    val error: ErrorType? = null,
    val resendMailDone: Boolean = false,
    val emailAddress: String? = null,
    val emailAddressVerified: Boolean? = null
)
