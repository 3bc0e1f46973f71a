/*
 * Page size and first page index for ItemActivityPagingSource loads.
 */
package com.valvivik.android.data.model.item_activity_log

internal const val PAGE_SIZE = 15
internal const val STARTING_PAGE_INDEX = 0
