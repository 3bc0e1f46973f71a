package com.valvivik.android.data.model.board

/**
 * A board the signed-in user may open, with its kind.
 */
data class BoardAuthorizationResponse(
    val id: Long,
    val kind: BoardKind,
)
