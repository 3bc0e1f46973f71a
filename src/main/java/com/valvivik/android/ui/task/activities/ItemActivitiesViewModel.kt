package com.valvivik.android.ui.task.activities

/**
 * Number of activity entries requested per page.
 */
private const val ITEMS_PER_PAGE = 15
