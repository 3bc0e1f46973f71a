/*
 * Sends a MultipartBody.Part that the caller has already built to apiInterface.uploadProfilePhoto
 * and returns the resulting User.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.users.User
import okhttp3.MultipartBody

suspend fun UsersRepository.uploadProfilePhotoResult(file: MultipartBody.Part): User {
    return apiInterface.uploadProfilePhoto(file)
}
