/*
 * Patch operation made of op, path and a value that may be null.
 */
package com.valvivik.android.data.model.board

data class ItemAttributePatchReq(
    val op: String,
    val path: String,
    val value: String?
)
