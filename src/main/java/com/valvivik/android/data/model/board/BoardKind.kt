/*
 * Visibility of a board, public or private, serialisable with kotlinx.
 */
package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

@Serializable
enum class BoardKind {
    PUBLIC, PRIVATE
}
