package com.valvivik.android.data.model.board.board_view

import com.valvivik.android.data.model.board.Column

/**
 * Wraps a nullable list of Column values as one payload.
 */
data class ColumnsConfigurationUpdateRequest(
    val columns: List<Column>?
)
