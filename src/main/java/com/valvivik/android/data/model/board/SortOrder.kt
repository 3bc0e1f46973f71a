package com.valvivik.android.data.model.board

import kotlinx.serialization.Serializable

/**
 * The order of values is stored by ordinal in the sort dialog, so ASC stays first.
 */
@Serializable
enum class SortOrder {
    /**
     * The sort dialog stores ordinals, so new constants must go after DESC.
     */
    ASC, DESC
}
