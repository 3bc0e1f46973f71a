/*
 * Immutable UI state for the email verification screen, with a shared loading flag and separate
 * success flags and optional errors for resending and for verifying.
 */
package com.valvivik.android.ui.email_verification

import com.valvivik.android.data.error.ErrorType

data class VerifyEmailFragmentState(

    val loading: Boolean = false,

    val resendEmailError: ErrorType? = null,
    val resendMailDone: Boolean = false,

    val emailAddressAlreadyVerified: Boolean = false,

    val verifyEmailSuccess: Boolean = false,
    val verifyEmailError: ErrorType? = null
)
