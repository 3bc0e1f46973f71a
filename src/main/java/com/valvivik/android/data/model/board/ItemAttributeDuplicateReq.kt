/*
 * Single-field request body carrying only the withValues flag.
 */
package com.valvivik.android.data.model.board

data class ItemAttributeDuplicateReq(
    val withValues: Boolean
)
