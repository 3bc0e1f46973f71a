package com.valvivik.android.ui.task.subscriptions

/**
 * Tab count used by the person attribute tabs on this screen.
 */
private const val PERSON_ATTRIBUTE_NUM_OF_TABS = 2
