/*
 * Serializable record of who created a pin and when; both fields may be null.
 */
package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

@Serializable
data class Pin(
    val createdById : Long?,
    val createdAt : String?,
)
