/*
 * Wraps one page of ActivityDTO entries with its index, size, overall totals and pageable
 * metadata.
 */
package com.valvivik.android.data.model.item_activity_log

data class ExtendedPagedModelActivity(
    val size: Int, // Page size

    val content: List<ActivityDTO>,
    val number: Int,


    val totalElements: Long,
    val totalPages: Int,
    val pageable: PageableMetadata,
)
