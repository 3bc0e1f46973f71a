/*
 * Serializable profile icon record holding its id, name, tags, category and unicode string.
 */
package com.valvivik.android.data.model.users

import kotlinx.serialization.Serializable

@Serializable
data class ProfileIcon(
    val id: Long,
    val name: String,
    val tags: List<String>,
    val category: String,
    val unicode: String,
)
