/*
 * Holds a name, email and password together as one immutable value for registration.
 */
package com.valvivik.android.data.model.register

data class RegisterUser(
    val name: String,
    val email: String,
    val password: String
)
