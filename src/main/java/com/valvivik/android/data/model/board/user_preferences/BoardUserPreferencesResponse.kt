/*
 * Holds a nullable list of Long favorite view ids, with a serializer generated by
 * kotlinx.serialization.
 */
package com.valvivik.android.data.model.board.user_preferences

import kotlinx.serialization.Serializable

@Serializable
data class BoardUserPreferencesResponse(
    val favoriteViewIds: List<Long>?
)
