package com.valvivik.android.data.model.item_activity_log

private const val PAGE_SIZE = 15
/**
 * Indices are zero-based, so prevKey is null only on page 0.
 */
private const val STARTING_PAGE_INDEX = 0
