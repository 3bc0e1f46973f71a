/*
 * Table attribute contract: an untyped raw value plus an optional background colour string.
 */
package com.valvivik.android.data.model.table

interface TableAttribute {
    val rawValue: Any?
    val backgroundColor: String?
}
