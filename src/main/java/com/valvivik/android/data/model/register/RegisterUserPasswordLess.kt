/*
 * Registering user without a password: optional name plus required exchangeToken.
 */
package com.valvivik.android.data.model.register

data class RegisterUserPasswordLess(
    val name: String?,
    val exchangeToken: String
)
