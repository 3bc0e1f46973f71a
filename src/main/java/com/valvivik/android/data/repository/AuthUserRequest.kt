/*
 * Fetches the authenticated user from the API; AuthUserFlow runs it first.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.users.User

internal class AuthUserRequest(
    private val repository: UsersRepository
){
    suspend operator fun invoke(): User {
        return repository.apiInterface.getAuthUser()
    }
}
