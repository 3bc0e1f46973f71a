package com.valvivik.android.ui.timeline_attribute

/**
 * Each picker dialog has its own tag so the start and end date or time dialogs can be found again
 * separately.
 */
private const val START_DATE_PICKER_DIALOG_TAG = "START_DATE_PICKER_DIALOG_TAG"
private const val END_DATE_PICKER_DIALOG_TAG = "END_DATE_PICKER_DIALOG_TAG"
private const val START_TIME_PICKER_DIALOG_TAG = "START_TIME_PICKER_DIALOG_TAG"
private const val END_TIME_PICKER_DIALOG_TAG = "END_TIME_PICKER_DIALOG_TAG"
