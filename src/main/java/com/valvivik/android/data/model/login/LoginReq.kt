package com.valvivik.android.data.model.login

/**
 * LoginReq is a data class for representing a login request.
 *
 * This class holds user login details, including:
 * - Email: The user's email address.
 * - Organization: The organization the user belongs to.
 * - Password: The user's password.
 */
data class LoginReq(
    val email: String,
    val organization: String,
    val password: String,
)
