/*
 * Access and refresh tokens returned on login, both non-null.
 */
package com.valvivik.android.data.model.login

data class LoginResp(
    val accessToken: String,
    val refreshToken: String,
)
