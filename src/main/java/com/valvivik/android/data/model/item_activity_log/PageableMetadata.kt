/*
 * Holds a single non-null page number for paged activity-log data.
 */
package com.valvivik.android.data.model.item_activity_log

data class PageableMetadata (
    val pageNumber: Long
)
