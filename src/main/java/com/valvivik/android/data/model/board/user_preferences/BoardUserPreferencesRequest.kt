/*
 * Holds a nullable list of Long favorite view ids for a preferences request.
 */
package com.valvivik.android.data.model.board.user_preferences

data class BoardUserPreferencesRequest(
    val favoriteViewIds: List<Long>?
)
