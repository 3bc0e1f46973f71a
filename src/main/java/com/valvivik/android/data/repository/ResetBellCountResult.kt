/*
 * Calls apiInterface.resetBellCount and drops any result; errors propagate to the caller because
 * nothing catches them.
 */
package com.valvivik.android.data.repository

suspend fun UsersRepository.resetBellCountResult() {
    apiInterface.resetBellCount()
}
