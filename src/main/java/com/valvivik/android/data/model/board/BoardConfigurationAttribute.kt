/*
 * Serializable entry of a board configuration's attribute list, holding only a key.
 */
package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

@Serializable
data class BoardConfigurationAttribute(
    val key: String,
)
