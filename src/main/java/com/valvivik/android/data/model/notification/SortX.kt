/*
 * Has the same three flags as Sort, but as a separate type, so values of the two aren't
 * interchangeable.
 */
package com.valvivik.android.data.model.notification

data class SortX(
    val empty: Boolean,
    val sorted: Boolean,
    val unsorted: Boolean
)
