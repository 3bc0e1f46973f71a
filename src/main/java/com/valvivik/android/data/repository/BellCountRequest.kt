/*
 * Fetches the bell count through the users repository's API interface.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.users.BellCountResponse

class BellCountRequest(
    private val repository: UsersRepository
) {
    suspend operator fun invoke(): BellCountResponse{
        return repository.apiInterface.getBellCount()
    }
}
