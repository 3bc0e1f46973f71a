package com.valvivik.android.ui.person_attribute

/**
 * Number of tabs the person attribute screen is built with.
 */
private const val PERSON_ATTRIBUTE_NUM_OF_TABS = 2
