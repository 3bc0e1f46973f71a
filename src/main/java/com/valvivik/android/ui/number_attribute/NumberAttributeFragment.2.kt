package com.valvivik.android.ui.number_attribute

/**
 * Cap on digits after the decimal point for small-number input.
 */
const val MAX_DECIMAL_CHARS_FOR_SMALL_NUMBERS_INPUT = 6
/**
 * Cap on the total length of the typed number.
 */
const val MAX_NUMBER_INPUT_LENGTH = 16
