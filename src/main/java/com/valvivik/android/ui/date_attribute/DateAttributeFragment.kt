package com.valvivik.android.ui.date_attribute

/**
 * The tag lets the fragment manager find an already shown picker dialog again, for example after
 * recreation.
 */
private const val DATE_PICKER_DIALOG_TAG = "DATE_PICKER_DIALOG_TAG"
private const val TIME_PICKER_DIALOG_TAG = "TIME_PICKER_DIALOG_TAG"
