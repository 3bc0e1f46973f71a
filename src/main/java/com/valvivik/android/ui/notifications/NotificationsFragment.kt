package com.valvivik.android.ui.notifications

/**
 * Fixed number of notification tabs.
 */
private const val NOTIFICATIONS_NUM_OF_PAGES = 4
