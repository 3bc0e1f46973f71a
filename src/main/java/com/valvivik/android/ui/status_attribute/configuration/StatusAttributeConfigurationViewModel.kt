package com.valvivik.android.ui.status_attribute.configuration

/**
 * Upper limit on status items. isMaxNumberReached in the screen state reports when this limit has
 * been reached.
 */
const val MAX_NUMBER_OF_STATUS_ITEMS = 18
