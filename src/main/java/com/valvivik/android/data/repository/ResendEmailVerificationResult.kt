/*
 * Calls apiInterface.resendEmailVerification and returns nothing; any exception it throws reaches
 * the suspending caller.
 */
package com.valvivik.android.data.repository

suspend fun UsersRepository.resendEmailVerificationResult() {
    apiInterface.resendEmailVerification()
}
