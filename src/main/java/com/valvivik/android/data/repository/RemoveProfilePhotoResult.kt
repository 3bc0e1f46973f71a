/*
 * Delegates removeProfilePhoto to the repository's apiInterface and returns its User unchanged,
 * with nothing caught here.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.users.User

suspend fun UsersRepository.removeProfilePhotoResult(): User {
    return apiInterface.removeProfilePhoto()
}
