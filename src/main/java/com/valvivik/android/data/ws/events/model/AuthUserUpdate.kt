/*
 * Serializable payload holding a single nullable emailVerified flag.
 */
package com.valvivik.android.data.ws.events.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthUserUpdate(
    val emailVerified: Boolean?
)
