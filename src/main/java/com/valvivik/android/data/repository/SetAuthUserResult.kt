/*
 * Passes the UserEdit straight to apiInterface.setAuthUser and returns the User it gives back,
 * with no local checks.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.users.User
import com.valvivik.android.data.model.users.UserEdit

suspend fun UsersRepository.setAuthUserResult(user: UserEdit): User {
    return apiInterface.setAuthUser(user)
}
