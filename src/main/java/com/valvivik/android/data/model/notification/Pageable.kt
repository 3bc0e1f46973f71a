/*
 * Holds a page's offset, number, size and paged and unpaged flags.
 */
package com.valvivik.android.data.model.notification

data class Pageable(
    val offset: Int,
    val pageNumber: Int,
    val pageSize: Int,
    val paged: Boolean,
    val unpaged: Boolean
)
