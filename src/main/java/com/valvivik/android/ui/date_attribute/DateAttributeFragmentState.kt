/*
 * UI snapshot rendered by DateAttributeFragment. savedChanges and errorType are one-shot flags,
 * reset through the view model once handled.
 */
package com.valvivik.android.ui.date_attribute

import com.valvivik.android.data.error.ErrorType

data class DateAttributeFragmentState(
    val isLoading: Boolean = false,
    val isDateChanged: Boolean = false,
    val timeEnabled: Boolean = false,
    val formattedDate: String? = null,
    val formattedTime: String? = null,
    val savedChanges: Boolean = false,
    val errorType: ErrorType? = null
)
